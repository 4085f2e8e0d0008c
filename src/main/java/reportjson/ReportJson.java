/*
 * Holds the JSON encoder of CrashReport: its config maps only CrashReport to encodeReport, has no
 * value encoders and no fallback, and skips null fields.
 */
package reportjson;

import app.versions.ObjectHolder;

import java.io.IOException;
import java.util.Collections;

import json.Encoder;
import json.EncoderConfig;
import json.JsonEncoderContext;

import reportmodel.CrashReport;

/** The JSON encoder of crash reports. */
public final class ReportJson {
    public static final ObjectHolder encoder = new ObjectHolder(0, new EncoderConfig(
            Collections.singletonMap(CrashReport.class, (Encoder) ReportJson::encodeReport), Collections.emptyMap(), null, true));

    private static void encodeReport(Object value, JsonEncoderContext context) throws IOException {
        CrashReport report = (CrashReport) value;
        // A null session id writes no field because nulls are ignored, so a report with app id
        // "app" gives {"gmpAppId":"app"}.
        context.add("gmpAppId", report.gmpAppId).add("sessionId", report.sessionId);
    }
}
