/*
 * Turns a list of name and value pairs into a header map.
 */
package app.core.net.param;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamUtil {

    public static Map<String, String> buildHeaders(List<NameValue> nameValues) {
        // LinkedHashMap keeps the list order; a repeated name keeps its first position but takes
        // the last value.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (NameValue nameValue : nameValues) {
            headers.put(nameValue.name, nameValue.value);
        }
        return headers;
    }
}
