package com.app.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The formatters a ParserConfig gets for every slot the builder left unset.
 */
final class Defaults {
    private Defaults() {
    }

    /**
     * Indents a JSON object or array by 4; text that is not JSON is returned as it is.
     */
    static TaskRunner getTaskRunner() {
        return json -> {
            try {
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    return new JSONObject(trimmed).toString(4);
                } else if (trimmed.startsWith("[")) {
                    return new JSONArray(trimmed).toString(4);
                }
            } catch (Exception ignored) {
            }
            return json;
        };
    }

    /**
     * Indents XML by 4; text that is not XML is returned as it is.
     */
    static StringCallback2 getParserFactory() {
        return xml -> {
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                StringWriter out = new StringWriter();
                transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
                return out.toString();
            } catch (Exception e) {
                return xml;
            }
        };
    }

    static ThrowableConsumer getFileStore() {
        return StackTraceUtils::stackTraceToString;
    }

    static HttpClient getHttpClient() {
        return new ThreadNameFormatter();
    }

    static StackTraceSource getRetryPolicy() {
        return new StackTraceFormatter();
    }

    /**
     * One part per line, skipping null parts.
     */
    static EventListener getEventListener() {
        return parts -> {
            StringBuilder b = new StringBuilder();
            for (String part : parts) {
                if (part == null) {
                    continue;
                }
                if (b.length() > 0) {
                    b.append(Separators.lineSeparator);
                }
                b.append(part);
            }
            return b.toString();
        };
    }

    /**
     * No object formatters are registered by default.
     */
    static Map<Class<?>, Object> getServices() {
        return new HashMap<>();
    }
}
