#!/bin/sh
# Runs a command with the stand-in server up:  sh stubs/server/with-server.sh CMD [ARGS...]
# Starts stubs/server/StandInServer.java in the background unless a stand-in already answers on
# 127.0.0.1:80, waits (at most STANDIN_WAIT seconds, default 90) until it is ready, runs CMD,
# stops the server it started and exits with CMD's status. The server's output goes to
# target/stubs/server.log.

if [ "$#" -eq 0 ]; then
    echo "usage: sh stubs/server/with-server.sh CMD [ARGS...]" >&2
    exit 2
fi

ROOT=$(cd "$(dirname "$0")/../.." && pwd)
LOG="$ROOT/target/stubs/server.log"
WAIT=${STANDIN_WAIT:-90}
READY_URL="http://127.0.0.1:${STANDIN_HTTP_PORT:-80}/__stand-in/ready"

answers() {
    curl -s -f -m 2 -o /dev/null "$READY_URL" 2>/dev/null
}

SERVER_PID=""
stop_server() {
    if [ -n "$SERVER_PID" ]; then
        kill "$SERVER_PID" 2>/dev/null
        wait "$SERVER_PID" 2>/dev/null
        SERVER_PID=""
    fi
}

if answers; then
    echo "with-server: a stand-in server already answers; using it" >&2
else
    mkdir -p "$ROOT/target/stubs"
    (cd "$ROOT" && exec java stubs/server/StandInServer.java) >"$LOG" 2>&1 &
    SERVER_PID=$!
    trap 'stop_server; exit 130' INT
    trap 'stop_server; exit 143' TERM
    waited=0
    until grep -q "stand-in server ready" "$LOG" 2>/dev/null && answers; do
        if ! kill -0 "$SERVER_PID" 2>/dev/null; then
            echo "with-server: the stand-in server stopped while starting; its log:" >&2
            cat "$LOG" >&2
            SERVER_PID=""
            exit 1
        fi
        if [ "$waited" -ge "$WAIT" ]; then
            echo "with-server: the stand-in server was not ready after ${WAIT}s; its log:" >&2
            cat "$LOG" >&2
            stop_server
            exit 1
        fi
        sleep 1
        waited=$((waited + 1))
    done
    echo "with-server: stand-in server ready (pid $SERVER_PID, log $LOG)" >&2
fi

"$@"
status=$?
stop_server
exit $status
