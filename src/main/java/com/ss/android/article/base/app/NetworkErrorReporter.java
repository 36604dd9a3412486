/*
 * Monitoring hook that turns each finished network API call into monitor events. On error it
 * builds a JSON object with the exception class, optional stack traces, request index values and
 * timing data. It also asks AppConfig to fall back to HTTP for failing HTTPS URLs, then reports
 * timed and plain events, with switches gating the events for download-file requests. On success
 * it reports one plain event with status 200, the response host and timing data.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.monitor.MonitorNetUtils;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.model.HttpRequestExtra;
import com.bytedance.ttnet.model.HttpRequestInfo;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

class NetworkErrorReporter
    implements NetworkParams.MonitorProcessHook<HttpRequestInfo> {
    final BaseApplication host;

    NetworkErrorReporter(BaseApplication application) {
        this.host = application;
    }

    @Override
    public void monitorApiError(long startTs, long endTs, String url, String path, HttpRequestInfo response,
                         Throwable ex) {
        // One-element array used as an out-parameter: getHttpStatus may fill in the host that
        // served the request, and the response's host is used when it does not.
        String[] firstHostOut = new String[] { null };
        int status = MonitorNetUtils.getHttpStatus(ex, firstHostOut);
        JSONObject responseObject = new JSONObject();
        // The do/while(false) lets break skip every exception field when there is no exception or
        // its class name is empty.
        do {
            String exceptionClassName = ex == null ? null : ex.getClass().getName();
            if (StringUtils.isEmpty(exceptionClassName)) {
                break;
            }
            EventParamsBuilder.put(responseObject, new String[] { "ex_name", ex.getClass().getName() });
            // Stack traces are attached only when status is 1 and the ex_message_open switch is
            // on. Up to three levels are printed: the exception, its cause and that cause's cause.
            if (status == 1 && MonitorReporter.isEnabled("ex_message_open")) {
                String exceptionTrace = null;
                PrintWriter printWriter = null;
                try {
                    StringWriter writer = new StringWriter();
                    printWriter = new PrintWriter(writer);
                    ex.printStackTrace(printWriter);
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        cause.printStackTrace(printWriter);
                        cause = cause.getCause();
                        if (cause != null) {
                            cause.printStackTrace(printWriter);
                        }
                    }
                    exceptionTrace = writer.toString();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    if (printWriter != null) {
                        printWriter.close();
                    }
                }
                if (!StringUtils.isEmpty(exceptionTrace)) {
                    EventParamsBuilder.put(responseObject, new String[] { "ex_message", exceptionTrace });
                }
            }
        } while (false);

        // The index and httpIndex fields are only recorded when getHttpStatus left the host empty
        // and a response exists, and only when they are positive.
        if (StringUtils.isEmpty(firstHostOut[0]) && response != null) {
            firstHostOut[0] = response.host;
            if (response.extra != null) {
                if (((HttpRequestExtra) response.extra).index > 0) {
                    EventParamsBuilder.put(responseObject,
                            new String[] { "index", String.valueOf(((HttpRequestExtra) response.extra).index) });
                }
                if (((HttpRequestExtra) response.extra).httpIndex > 0) {
                    EventParamsBuilder.put(responseObject,
                            new String[] { "httpIndex", String.valueOf(((HttpRequestExtra) response.extra).httpIndex) });
                }
            }
        }

        BaseApplication.fillTimingInfo(response, responseObject);
        try {
            // 网络错误
            if (url.startsWith("https") && (status >= 400 || status < 200)) {
                if (Logger.debug()) {
                    Logger.d("AppConfig", "status = " + status + " tr = " + ex.getMessage());
                }
                String httpUrl = url.replaceFirst("https", "http");
                AppConfig.getInstance(BaseApplication.getInstance()).handleHttpsFallback(httpUrl);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        // Download-file requests are reported only through switched events: the timed event needs
        // downloadFileError and the plain event needs downloadFileSuccess. All other requests
        // always send both.
        if (response != null && response.isDownloadFile) {
            if (MonitorReporter.isEnabled("downloadFileError")) {
                MonitorReporter.reportTimedEvent(startTs, endTs, url, firstHostOut[0], path, status, responseObject);
            }

            if (MonitorReporter.isEnabled("downloadFileSuccess")) {
                MonitorReporter.reportEvent(startTs, endTs, url, firstHostOut[0], path, status, responseObject);
            }
        } else {
            MonitorReporter.reportTimedEvent(startTs, endTs, url, firstHostOut[0], path, status, responseObject);
            MonitorReporter.reportEvent(startTs, endTs, url, firstHostOut[0], path, status, responseObject);
        }
    }

    @Override
    public void monitorApiOk(long startTime, long endTime, String url, String path, HttpRequestInfo resp) {
        // Nothing fills this array in the success path, so the host comes from resp whenever resp
        // is present and otherwise stays null.
        String[] firstHostOut = new String[] { null };
        int status = 200;
        if (StringUtils.isEmpty(firstHostOut[0]) && resp != null) {
            firstHostOut[0] = resp.host;
        }

        JSONObject responseObject = new JSONObject();
        BaseApplication.fillTimingInfo(resp, responseObject);

        MonitorReporter.reportEvent(startTime, endTime, url, firstHostOut[0], path, status, responseObject);
    }

}
