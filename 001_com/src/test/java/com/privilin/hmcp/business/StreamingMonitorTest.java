/*
 * Drives StreamingMonitor with video delay samples, each built from a receive and a decode value,
 * and counts how often its streaming callback reports a freeze. The feed helper puts the samples,
 * then posts a marker to the monitor's own Handler, read by reflection from mHandler. Waiting on
 * that marker means every sample has been handled before the count is checked. tearDown releases
 * the monitor after each test.
 */
package com.privilin.hmcp.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StreamingMonitorTest {
    private final StreamingMonitor monitor = new StreamingMonitor();
    private final AtomicInteger freezes = new AtomicInteger();

    @After
    public void tearDown() {
        // The release test reaches this after its own release from the log stream, so release runs
        // twice there.
        monitor.release();
    }

    /** Feeds the samples and waits until the monitor thread has handled them all. */
    private void feed(long receive, long decode, int times, boolean rtmp) throws Exception {
        // Set again on each call, always to the same counter, so counts add up across calls within
        // a test.
        monitor.setStreamingCallback(freezes::incrementAndGet);
        for (int i = 0; i < times; i++) {
            monitor.put(rtmp ? new RtmpVideoDelayInfo(receive, decode) : new RtcVideoDelayInfo(receive, decode));
        }
        // The marker runs after the messages already queued on that Handler, so once it counts
        // down the samples put before it have been processed.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        java.lang.reflect.Field handler = StreamingMonitor.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((android.os.Handler) handler.get(monitor)).post(done::countDown);
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void freezeAfterTwentySamplesWithoutDecodedFrames() throws Exception {
        // Five decoded samples, then 19 with frames received but none decoded, give no freeze; the
        // twentieth undecoded sample fires one.
        feed(30, 30, 5, false);
        feed(30, 0, 19, false);
        assertEquals(0, freezes.get());
        feed(30, 0, 1, false);
        assertEquals(1, freezes.get());
        // RTMP samples count the same way: 19 more do not fire again, and the next one does.
        feed(30, 0, 19, true);
        assertEquals(1, freezes.get());
        feed(30, 0, 1, true);
        assertEquals(2, freezes.get());
    }

    @Test
    public void decodedFrameOrNoReceivedFramesIsNoFreeze() throws Exception {
        feed(30, 0, 19, false);
        // One sample with a decoded frame ends the run, so the 19 undecoded samples after it do
        // not fire.
        feed(30, 1, 1, false);
        feed(30, 0, 19, false);
        assertEquals(0, freezes.get());
        // Five samples with nothing received fire nothing; after them it is the fifth undecoded
        // sample that fires.
        feed(0, 0, 5, false);
        assertEquals(0, freezes.get());
        feed(30, 0, 4, false);
        assertEquals(0, freezes.get());
        feed(30, 0, 1, false);
        assertEquals(1, freezes.get());
    }

    @Test
    public void releaseWhileAFreezeIsReportedStillReportsIt() throws Exception {
        CountDownLatch frozen = new CountDownLatch(1);
        monitor.setStreamingCallback(frozen::countDown);
        // The original log stream is kept and restored in finally so the swapped stream does not
        // affect later tests.
        PrintStream logs = ShadowLog.stream;
        // release() runs when the freeze event is logged, between the callback check and the call.
        ShadowLog.stream = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // Only a write whose text holds that marker calls release; all other log output is
                // dropped.
                if (new String(b, off, len).contains("12802")) {
                    monitor.release();
                }
            }
        });
        try {
            for (int i = 0; i < 20; i++) {
                monitor.put(new RtcVideoDelayInfo(30, 0));
            }
            // The latch opens only if the callback still ran after release was called.
            assertTrue(frozen.await(5, TimeUnit.SECONDS));
        } finally {
            ShadowLog.stream = logs;
        }
    }
}
