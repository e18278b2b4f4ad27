// Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer). There is no SLS
// server here: each log is recorded as one JSON line (topic, tags, project, logstore and the
// log's contents) in the config's record file, and the callback gets the result.
package com.aliyun.sls.android.producer;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LogProducerClient {

    private final LogProducerConfig mConfig;
    private final LogProducerCallback mCallback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        mConfig = config;
        mCallback = callback;
    }

    public synchronized LogProducerResult addLog(Log log) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("topic", mConfig.topic);
        record.put("tags", mConfig.tags);
        record.put("project", mConfig.project);
        record.put("logstore", mConfig.logstore);
        record.put("content", log.getContent());
        String line = JSON.toJSONString(record) + "\n";
        LogProducerResult result;
        File file = mConfig.recordFile();
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            writer.write(line);
            result = LogProducerResult.LOG_PRODUCER_OK;
        } catch (Exception e) {
            result = LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
        }
        if (mCallback != null) {
            // The SLS client calls back later from its sender thread; this one calls back inside
            // addLog, before it returns.
            mCallback.onCall(result.ordinal(), UUID.randomUUID().toString(),
                    result == LogProducerResult.LOG_PRODUCER_OK ? "" : "write failed", line.length(), line.length());
        }
        return result;
    }
}
