// Stand-in for the koombea Volley helper's @VolleyRestMethod annotation: marks a static String
// field of an endpoint class as one REST endpoint. Read at run time by VolleyQuery.
package com.koombea.volley.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VolleyRestMethod {
    /** Full base URL for this endpoint; empty means the base host given to VolleyQuery.init. */
    String host() default "";

    /** Path appended to the host; ":name" parts are filled by VolleyQuery.setPathId. */
    String path() default "";

    /** HTTP method name, e.g. "GET". */
    String method();

    /** Content type of the exchange, e.g. "application/json". */
    String contentType();
}
