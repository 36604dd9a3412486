// Stand-in for the maker's retrofit fork (not served): makes service interfaces from their annotated
// methods; each call goes through the interceptors to the client given by the builder.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.aa;
import com.bytedance.retrofit2.b.ab;
import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.f;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.k;
import com.bytedance.retrofit2.b.l;
import com.bytedance.retrofit2.b.p;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.v;
import com.bytedance.retrofit2.b.z;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class y {
    final String baseUrl;
    final com.bytedance.retrofit2.a.a.a_2 clientProvider;
    final List<Interceptor> interceptors;
    final List<Converter> converters;

    y(String baseUrl, com.bytedance.retrofit2.a.a.a_2 clientProvider, List<Interceptor> interceptors,
      List<Converter> converters) {
        this.baseUrl = baseUrl;
        this.clientProvider = clientProvider;
        this.interceptors = interceptors;
        this.converters = converters;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return service.getName() + "@" + baseUrl;
                }
            }
            return new ServiceCall<>(this, buildRequest(method, args), bodyType(method));
        });
    }

    private static Type bodyType(Method method) {
        Type t = method.getGenericReturnType();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : String.class;
    }

    private u_2 buildRequest(Method method, Object[] args) throws IOException {
        u_2 request = new u_2(null);
        String path = null;
        if (method.isAnnotationPresent(h.class)) {
            path = method.getAnnotation(h.class).a();
        }
        if (method.isAnnotationPresent(s.class)) {
            request.method = "POST";
            path = method.getAnnotation(s.class).a();
        }
        boolean form = method.isAnnotationPresent(g.class);
        boolean multipart = method.isAnnotationPresent(p.class);
        request.streaming = method.isAnnotationPresent(aa.class);

        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Object> parts = new LinkedHashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args[i];
            for (Annotation an : annotations[i]) {
                if (an instanceof com.bytedance.retrofit2.b.a) {
                    request.addCommonParams = Boolean.TRUE.equals(arg);
                } else if (an instanceof ab) {
                    path = (String) arg;
                } else if (an instanceof z) {
                    putAll(query, (Map<?, ?>) arg, ((z) an).a());
                } else if (an instanceof com.bytedance.retrofit2.b.y) {
                    put(query, ((com.bytedance.retrofit2.b.y) an).a(), arg, false);
                } else if (an instanceof e) {
                    put(fields, ((e) an).a(), arg, false);
                } else if (an instanceof f) {
                    putAll(fields, (Map<?, ?>) arg, ((f) an).a());
                } else if (an instanceof k) {
                    if (arg != null) {
                        request.headers.add(new Header(((k) an).a(), String.valueOf(arg)));
                    }
                } else if (an instanceof l) {
                    addHeaders(request.headers, arg);
                } else if (an instanceof com.bytedance.retrofit2.b.b) {
                    request.body = (TypedOutput) arg;
                } else if (an instanceof com.bytedance.retrofit2.b.u_2) {
                    if (arg != null) {
                        parts.put(((com.bytedance.retrofit2.b.u_2) an).a(), arg);
                    }
                } else if (an instanceof v) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> en : ((Map<?, ?>) arg).entrySet()) {
                            parts.put(String.valueOf(en.getKey()), en.getValue());
                        }
                    }
                } else if (an instanceof com.bytedance.retrofit2.b.d) {
                    request.extraInfo = arg;
                }
            }
        }
        request.a(withQuery(resolve(path), query));
        if (form) {
            request.body = new TypedByteArray("application/x-www-form-urlencoded; charset=UTF-8",
                    encode(fields).getBytes(StandardCharsets.UTF_8));
        } else if (multipart) {
            request.body = multipartBody(parts);
        }
        return request;
    }

    private String resolve(String path) {
        if (path == null || path.isEmpty()) {
            return baseUrl;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        boolean slashBase = baseUrl.endsWith("/");
        boolean slashPath = path.startsWith("/");
        if (slashBase && slashPath) {
            return baseUrl + path.substring(1);
        }
        return slashBase || slashPath ? baseUrl + path : baseUrl + "/" + path;
    }

    private static String withQuery(String url, Map<String, String> query) {
        if (query.isEmpty()) {
            return url;
        }
        String q = encode(query);
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + q;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + q;
    }

    private static void put(Map<String, String> map, String name, Object value, boolean encoded) {
        if (name != null && value != null) {
            map.put(name, encoded ? String.valueOf(value) : urlEncode(String.valueOf(value)));
        }
    }

    private static void putAll(Map<String, String> map, Map<?, ?> values, boolean encoded) {
        if (values != null) {
            for (Map.Entry<?, ?> en : values.entrySet()) {
                put(map, String.valueOf(en.getKey()), en.getValue(), encoded);
            }
        }
    }

    private static String encode(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlEncode(en.getKey())).append('=').append(en.getValue());
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addHeaders(List<Header> out, Object arg) {
        if (arg instanceof List) {
            for (Object o : (List<?>) arg) {
                if (o instanceof Header) {
                    out.add((Header) o);
                }
            }
        } else if (arg instanceof Map) {
            for (Map.Entry<?, ?> en : ((Map<?, ?>) arg).entrySet()) {
                if (en.getKey() != null && en.getValue() != null) {
                    out.add(new Header(String.valueOf(en.getKey()), String.valueOf(en.getValue())));
                }
            }
        }
    }

    private static TypedOutput multipartBody(Map<String, Object> parts) throws IOException {
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> en : parts.entrySet()) {
            TypedOutput part = en.getValue() instanceof TypedOutput
                    ? (TypedOutput) en.getValue() : new TypedString(String.valueOf(en.getValue()));
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(en.getKey()).append('"');
            if (part.fileName() != null) {
                head.append("; filename=\"").append(part.fileName()).append('"');
            }
            head.append("\r\nContent-Type: ").append(part.mimeType()).append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            part.writeTo(out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new TypedByteArray("multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    /** Builds a y. */
    public static final class a {
        private String baseUrl;
        private com.bytedance.retrofit2.a.a.a_2 clientProvider;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Converter> converters = new ArrayList<>();

        public a a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public a a(com.bytedance.retrofit2.a.a.a_2 clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        public a a(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public a a(Converter converter) {
            converters.add(converter);
            return this;
        }

        public y a() {
            if (baseUrl == null || clientProvider == null) {
                throw new IllegalStateException("base url and client are required");
            }
            return new y(baseUrl, clientProvider, new ArrayList<>(interceptors), new ArrayList<>(converters));
        }
    }
}
