// Stand-in for the AWS SDK's AmazonSimpleDBClient: SimpleDB on a small local store instead of
// the service. Each region's domains are JSON files (item -> attribute -> values) under the
// folder in the system property "simpledb.store" (default: <java.io.tmpdir>/simpledb-stand-in),
// one store shared by every client on this machine. A domain comes into being with its first
// put; a select on a domain with no items matches nothing. Select takes the forms the app sends:
//   select * | count(*) from `domain` [where P and P ...] [order by attr [asc|desc]] [limit n]
// with P one of: attr = 'v', attr in ('a','b',...), attr is not null (keywords in any case,
// names bare or in backquotes, values in single or double quotes). A multi-valued attribute
// matches when any value does; values compare as strings, as in SimpleDB. count(*) gives one
// item "Domain" with the attribute "Count".
package com.amazonaws.services.simpledb;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.simpledb.model.Attribute;
import com.amazonaws.services.simpledb.model.DeleteAttributesRequest;
import com.amazonaws.services.simpledb.model.Item;
import com.amazonaws.services.simpledb.model.PutAttributesRequest;
import com.amazonaws.services.simpledb.model.ReplaceableAttribute;
import com.amazonaws.services.simpledb.model.SelectRequest;
import com.amazonaws.services.simpledb.model.SelectResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Unlike the AWS SDK client, which sends each call to the SimpleDB web service, this class keeps
 * the data in JSON files on local disk; setRegion picks only a subfolder, not a service endpoint.
 */
public class AmazonSimpleDBClient implements AmazonSimpleDB {

    public static final String STORE_PROPERTY = "simpledb.store";

    private static final Object LOCK = new Object();
    private static final Pattern DOMAIN_NAME = Pattern.compile("[A-Za-z0-9_.-]{3,255}");
    private static final Type DOMAIN_TYPE =
            new TypeToken<LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>>() { }.getType();

    private volatile String region = Regions.US_EAST_1.getName();

    public AmazonSimpleDBClient(BasicAWSCredentials credentials) {
        if (credentials == null) {
            throw new IllegalArgumentException("Credentials cannot be null.");
        }
    }

    @Override
    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region.getName();
    }

    @Override
    public SelectResult select(SelectRequest selectRequest) {
        if (selectRequest == null || selectRequest.getSelectExpression() == null
                || selectRequest.getSelectExpression().trim().isEmpty()) {
            throw new AmazonServiceException("MissingParameter: no SelectExpression");
        }
        // SimpleDB also accepts attribute lists, itemName(), comparison operators such as < and
        // like, or, not and every(); in this stub each of those ends in InvalidQueryExpression.
        Query query = new Parser(selectRequest.getSelectExpression()).parse();
        checkDomain(query.domain);
        Map<String, LinkedHashMap<String, ArrayList<String>>> domain;
        synchronized (LOCK) {
            // A select here always sees the latest put, while a SimpleDB select is eventually
            // consistent unless ConsistentRead is set.
            domain = load(query.domain);
        }

        List<Map.Entry<String, LinkedHashMap<String, ArrayList<String>>>> matches = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, ArrayList<String>>> item : domain.entrySet()) {
            if (query.matches(item.getValue())) {
                matches.add(item);
            }
        }
        // SimpleDB refuses an order by whose attribute is not constrained in the where clause
        // (InvalidSortExpression); this sorts on any attribute and puts items without it last when
        // ascending and first when descending.
        if (query.orderBy != null) {
            final String orderBy = query.orderBy;
            Comparator<Map.Entry<String, LinkedHashMap<String, ArrayList<String>>>> byValue =
                    new Comparator<Map.Entry<String, LinkedHashMap<String, ArrayList<String>>>>() {
                        @Override
                        public int compare(Map.Entry<String, LinkedHashMap<String, ArrayList<String>>> a,
                                           Map.Entry<String, LinkedHashMap<String, ArrayList<String>>> b) {
                            String va = sortValue(a.getValue().get(orderBy));
                            String vb = sortValue(b.getValue().get(orderBy));
                            if (va == null || vb == null) {
                                return va == null ? (vb == null ? 0 : 1) : -1;
                            }
                            return va.compareTo(vb);
                        }
                    };
            Collections.sort(matches, query.descending ? Collections.reverseOrder(byValue) : byValue);
        }
        // Every match comes back in one result and no NextToken is ever given, while SimpleDB
        // returns at most 100 items per call by default and at most 2500 with a limit.
        if (query.limit >= 0 && matches.size() > query.limit) {
            matches = matches.subList(0, query.limit);
        }

        List<Item> items = new ArrayList<>();
        if (query.count) {
            List<Attribute> count = new ArrayList<>();
            count.add(new Attribute("Count", String.valueOf(matches.size())));
            items.add(new Item("Domain", count));
        } else {
            for (Map.Entry<String, LinkedHashMap<String, ArrayList<String>>> match : matches) {
                List<Attribute> attributes = new ArrayList<>();
                for (Map.Entry<String, ArrayList<String>> attribute : match.getValue().entrySet()) {
                    for (String value : attribute.getValue()) {
                        attributes.add(new Attribute(attribute.getKey(), value));
                    }
                }
                items.add(new Item(match.getKey(), attributes));
            }
        }
        return new SelectResult(items);
    }

    @Override
    public void putAttributes(PutAttributesRequest request) {
        if (request == null) {
            throw new AmazonServiceException("MissingParameter: no request");
        }
        checkDomain(request.getDomainName());
        checkItemName(request.getItemName());
        if (request.getAttributes() == null || request.getAttributes().isEmpty()) {
            throw new AmazonServiceException("MissingParameter: no attributes to put");
        }
        // SimpleDB caps a put at 256 attribute pairs and each value at 1024 bytes; this stub
        // checks neither limit.
        for (ReplaceableAttribute attribute : request.getAttributes()) {
            if (attribute == null || attribute.getName() == null || attribute.getName().isEmpty()) {
                throw new AmazonServiceException("MissingParameter: an attribute has no name");
            }
        }
        synchronized (LOCK) {
            LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> domain = load(request.getDomainName());
            LinkedHashMap<String, ArrayList<String>> item = domain.get(request.getItemName());
            if (item == null) {
                item = new LinkedHashMap<>();
                domain.put(request.getItemName(), item);
            }
            Set<String> replaced = new HashSet<>();
            for (ReplaceableAttribute attribute : request.getAttributes()) {
                if (Boolean.TRUE.equals(attribute.getReplace()) && replaced.add(attribute.getName())) {
                    item.remove(attribute.getName());
                }
            }
            for (ReplaceableAttribute attribute : request.getAttributes()) {
                ArrayList<String> values = item.get(attribute.getName());
                if (values == null) {
                    values = new ArrayList<>();
                    item.put(attribute.getName(), values);
                }
                // A missing value is kept as the empty string.
                String value = attribute.getValue() != null ? attribute.getValue() : "";
                if (!values.contains(value)) {
                    values.add(value);
                }
            }
            save(request.getDomainName(), domain);
        }
    }

    @Override
    public void deleteAttributes(DeleteAttributesRequest request) {
        if (request == null) {
            throw new AmazonServiceException("MissingParameter: no request");
        }
        checkDomain(request.getDomainName());
        checkItemName(request.getItemName());
        synchronized (LOCK) {
            LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> domain = load(request.getDomainName());
            LinkedHashMap<String, ArrayList<String>> item = domain.get(request.getItemName());
            if (item == null) {
                return;
            }
            List<Attribute> attributes = request.getAttributes();
            if (attributes == null || attributes.isEmpty()) {
                domain.remove(request.getItemName());
            } else {
                for (Attribute attribute : attributes) {
                    if (attribute == null || attribute.getName() == null) {
                        continue;
                    }
                    ArrayList<String> values = item.get(attribute.getName());
                    if (values == null) {
                        continue;
                    }
                    if (attribute.getValue() == null) {
                        item.remove(attribute.getName());
                    } else {
                        values.remove(attribute.getValue());
                        if (values.isEmpty()) {
                            item.remove(attribute.getName());
                        }
                    }
                }
                if (item.isEmpty()) {
                    domain.remove(request.getItemName());
                }
            }
            save(request.getDomainName(), domain);
        }
    }

    private static String sortValue(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static void checkDomain(String domain) {
        if (domain == null || !DOMAIN_NAME.matcher(domain).matches()) {
            throw new AmazonServiceException("InvalidParameterValue: bad domain name " + domain);
        }
    }

    private static void checkItemName(String itemName) {
        if (itemName == null || itemName.isEmpty()) {
            throw new AmazonServiceException("MissingParameter: no item name");
        }
    }

    private Path domainFile(String domain) {
        String root = System.getProperty(STORE_PROPERTY,
                System.getProperty("java.io.tmpdir") + "/simpledb-stand-in");
        return Paths.get(root, region, domain + ".json");
    }

    private LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> load(String domain) {
        Path file = domainFile(domain);
        // A missing file reads as an empty domain, so select and delete run against a domain never
        // created; SimpleDB answers NoSuchDomain until CreateDomain has made the domain.
        if (!Files.isRegularFile(file)) {
            return new LinkedHashMap<>();
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>> items =
                    new Gson().fromJson(reader, DOMAIN_TYPE);
            return items != null ? items : new LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>();
        } catch (IOException | JsonParseException e) {
            throw new AmazonServiceException("InternalError: cannot read " + file + ": " + e.getMessage());
        }
    }

    private void save(String domain, Map<String, LinkedHashMap<String, ArrayList<String>>> items) {
        Path file = domainFile(domain);
        try {
            Files.createDirectories(file.getParent());
            Path temp = Files.createTempFile(file.getParent(), domain, ".tmp");
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                new Gson().toJson(items, DOMAIN_TYPE, writer);
            }
            try {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new AmazonServiceException("InternalError: cannot write " + file + ": " + e.getMessage());
        }
    }

    /** A parsed select expression. */
    private static final class Query {
        boolean count;
        String domain;
        final List<Predicate> predicates = new ArrayList<>();
        String orderBy;
        boolean descending;
        int limit = -1;

        boolean matches(Map<String, ArrayList<String>> item) {
            for (Predicate predicate : predicates) {
                if (!predicate.matches(item.get(predicate.attribute))) {
                    return false;
                }
            }
            return true;
        }
    }

    /** attr = 'v' and attr in (...) (values non-null), or attr is not null (values null). */
    private static final class Predicate {
        final String attribute;
        final Set<String> values;

        Predicate(String attribute, Set<String> values) {
            this.attribute = attribute;
            this.values = values;
        }

        boolean matches(List<String> itemValues) {
            if (itemValues == null || itemValues.isEmpty()) {
                return false;
            }
            if (values == null) {
                return true;
            }
            for (String value : itemValues) {
                if (values.contains(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Reads the select forms above; anything else is an InvalidQueryExpression. */
    private static final class Parser {
        private static final int NAME = 0;
        private static final int WORD = 1;
        private static final int STRING = 2;
        private static final int SYMBOL = 3;

        private final String expression;
        private final List<Integer> kinds = new ArrayList<>();
        private final List<String> texts = new ArrayList<>();
        private int next;

        Parser(String expression) {
            this.expression = expression;
            tokenize();
        }

        Query parse() {
            Query query = new Query();
            keyword("select");
            if (isSymbol("*")) {
                next++;
            } else if (isWord("count")) {
                next++;
                symbol("(");
                symbol("*");
                symbol(")");
                query.count = true;
            } else {
                throw invalid("only select * and select count(*) are supported");
            }
            keyword("from");
            query.domain = name();
            if (isWord("where")) {
                next++;
                do {
                    query.predicates.add(predicate());
                } while (acceptWord("and"));
            }
            if (acceptWord("order")) {
                keyword("by");
                query.orderBy = name();
                if (acceptWord("desc")) {
                    query.descending = true;
                } else {
                    acceptWord("asc");
                }
            }
            if (acceptWord("limit")) {
                String limit = take(WORD, "a number after limit");
                try {
                    query.limit = Integer.parseInt(limit);
                } catch (NumberFormatException e) {
                    throw invalid("bad limit " + limit);
                }
            }
            if (next < texts.size()) {
                throw invalid("unexpected '" + texts.get(next) + "'");
            }
            return query;
        }

        private Predicate predicate() {
            String attribute = name();
            if (isSymbol("=")) {
                next++;
                Set<String> values = new LinkedHashSet<>();
                values.add(take(STRING, "a quoted value"));
                return new Predicate(attribute, values);
            }
            if (acceptWord("in")) {
                symbol("(");
                Set<String> values = new LinkedHashSet<>();
                do {
                    values.add(take(STRING, "a quoted value"));
                } while (acceptSymbol(","));
                symbol(")");
                return new Predicate(attribute, values);
            }
            if (acceptWord("is")) {
                keyword("not");
                keyword("null");
                return new Predicate(attribute, null);
            }
            throw invalid("after " + attribute + " only =, in (...) and is not null are supported");
        }

        private String name() {
            if (next < texts.size() && (kinds.get(next) == NAME || kinds.get(next) == WORD)) {
                return texts.get(next++);
            }
            throw invalid("a name was expected");
        }

        private String take(int kind, String what) {
            if (next < texts.size() && kinds.get(next) == kind) {
                return texts.get(next++);
            }
            throw invalid(what + " was expected");
        }

        private void keyword(String word) {
            if (!acceptWord(word)) {
                throw invalid("'" + word + "' was expected");
            }
        }

        private void symbol(String symbol) {
            if (!acceptSymbol(symbol)) {
                throw invalid("'" + symbol + "' was expected");
            }
        }

        private boolean isWord(String word) {
            return next < texts.size() && kinds.get(next) == WORD && texts.get(next).equalsIgnoreCase(word);
        }

        private boolean isSymbol(String symbol) {
            return next < texts.size() && kinds.get(next) == SYMBOL && texts.get(next).equals(symbol);
        }

        private boolean acceptWord(String word) {
            if (isWord(word)) {
                next++;
                return true;
            }
            return false;
        }

        private boolean acceptSymbol(String symbol) {
            if (isSymbol(symbol)) {
                next++;
                return true;
            }
            return false;
        }

        private void tokenize() {
            String s = expression;
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '`' || c == '\'' || c == '"') {
                    StringBuilder text = new StringBuilder();
                    int j = i + 1;
                    while (true) {
                        if (j >= s.length()) {
                            throw invalid("unterminated " + c);
                        }
                        char d = s.charAt(j);
                        if (d == c) {
                            if (j + 1 < s.length() && s.charAt(j + 1) == c) {
                                text.append(c);
                                j += 2;
                                continue;
                            }
                            break;
                        }
                        text.append(d);
                        j++;
                    }
                    add(c == '`' ? NAME : STRING, text.toString());
                    i = j + 1;
                } else if (c == '*' || c == '(' || c == ')' || c == ',' || c == '=') {
                    add(SYMBOL, String.valueOf(c));
                    i++;
                } else if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.' || c == '-') {
                    int j = i;
                    while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j))
                            || s.charAt(j) == '_' || s.charAt(j) == '$' || s.charAt(j) == '.'
                            || s.charAt(j) == '-')) {
                        j++;
                    }
                    add(WORD, s.substring(i, j));
                    i = j;
                } else {
                    throw invalid("unsupported '" + c + "'");
                }
            }
        }

        private void add(int kind, String text) {
            kinds.add(kind);
            texts.add(text);
        }

        private AmazonServiceException invalid(String why) {
            return new AmazonServiceException("InvalidQueryExpression: " + why + " in: " + expression);
        }
    }
}
