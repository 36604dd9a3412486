// Stand-in for the maker's retrofit fork (not served): runs one request through the interceptors and the
// client, and converts the body to the type the service method returns.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.body.ResponseBody;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedInput;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ServiceCall<T> implements ApiCall<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final y retrofit;
    private final u_2 template;
    private final Type bodyType;
    private volatile com.bytedance.retrofit2.a.c running;
    private volatile boolean canceled;
    private boolean executed;

    ServiceCall(y retrofit, u_2 template, Type bodyType) {
        this.retrofit = retrofit;
        this.template = template;
        this.bodyType = bodyType;
    }

    @Override
    public ApiResponse<T> a() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        for (Interceptor i : retrofit.interceptors) {
            i.a(template);
        }
        com.bytedance.retrofit2.a.c request = template.build();
        running = request;
        if (canceled) {
            request.cancel();
        }
        Response raw = retrofit.clientProvider.a().a(request);
        int status = raw.getStatus();
        boolean ok = status >= 200 && status < 300;
        ApiResponse<T> response = new ApiResponse<>(raw, ok ? convert(raw.getBody()) : null);
        for (Interceptor i : retrofit.interceptors) {
            i.a(request, response);
        }
        if (!ok) {
            throw new HttpResponseException(status, raw.getReason());
        }
        return response;
    }

    @Override
    public ApiResponse<T> execute() {
        try {
            return a();
        } catch (IOException e) {
            // Callers of execute() declare no checked exception; the IOException passes on unchanged.
            throw ServiceCall.<RuntimeException>sneaky(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }

    @SuppressWarnings("unchecked")
    private T convert(TypedInput body) throws IOException {
        if (bodyType == TypedInput.class) {
            return (T) body;
        }
        if (bodyType == ResponseBody.class) {
            return (T) new ResponseBody(body);
        }
        for (Converter c : retrofit.converters) {
            Object o = c.a(body, bodyType);
            if (o != null) {
                return (T) o;
            }
        }
        String text = readText(body);
        if (bodyType == String.class) {
            return (T) text;
        }
        return GSON.fromJson(text, bodyType);
    }

    private static String readText(TypedInput body) throws IOException {
        String charset = "UTF-8";
        String mime = body.mimeType();
        int at = mime == null ? -1 : mime.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            charset = mime.substring(at + 8).split(";")[0].trim().replace("\"", "");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = body.in()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return new String(out.toByteArray(), Charset.forName(charset));
    }

    @Override
    public void a(final d<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback instanceof Callback) {
            main.post(() -> ((Callback<T>) callback).onStart(new CallStartInfo(template.c())));
        }
        EXECUTOR.execute(() -> {
            try {
                final ApiResponse<T> response = a();
                main.post(() -> {
                    if (callback instanceof Callback) {
                        ((Callback<T>) callback).onRawResponse(this, response);
                    }
                    callback.a(this, response);
                });
            } catch (final Throwable t) {
                main.post(() -> callback.a(this, t));
            }
        });
    }

    @Override
    public void enqueue(Callback<T> callback) {
        a(callback);
    }

    @Override
    public void b() {
        canceled = true;
        com.bytedance.retrofit2.a.c r = running;
        if (r != null) {
            r.cancel();
        }
    }

    @Override
    public void cancel() {
        b();
    }

    @Override
    public boolean c() {
        return canceled;
    }
}
