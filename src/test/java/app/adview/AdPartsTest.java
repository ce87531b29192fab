/*
 * Robolectric tests for two ad parts. AdContainerView must size itself to its child, or to its ad
 * size when it has no child, within the parent's limits, and must centre the child.
 * JsonInputConverter must hand back a finished Future holding the parsed stream and the extras as
 * JSON.
 */
package app.adview;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.eh0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import app.converter.JsonInputConverter;
import app.converter.JsonStreamResponse;

@RunWith(RobolectricTestRunner.class)
public class AdPartsTest {
    @Test
    public void theContainerCentresItsChildAndFitsItsSizeToTheParent() {
        AdContainerView container = new AdContainerView(RuntimeEnvironment.getApplication());
        container.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        // With neither a child nor an ad size there is nothing to fit, so the width is 0.
        assertEquals("no child and no ad size", 0, container.getMeasuredWidth());
        container.setAdSize(AdSize.BANNER);
        container.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        assertEquals("the banner's 320 fitted to at most 300", 300, container.getMeasuredWidth());
        // The height is the banner's 50, which fits within the 100 allowed.
        assertEquals(50, container.getMeasuredHeight());

        View child = new View(RuntimeEnvironment.getApplication());
        container.addView(child, new ViewGroup.LayoutParams(320, 50));
        container.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        // A child takes precedence over the ad size: its width of 320 fits under the limit of 400.
        assertEquals("sized to the child, not the ad size", 320, container.getMeasuredWidth());

        child.setLayoutParams(new ViewGroup.LayoutParams(300, 50));
        container.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        container.layout(0, 0, 320, 60);
        // The child is centred: (320 - 300) / 2 = 10 across and (60 - 50) / 2 = 5 down.
        assertEquals(10, child.getLeft());
        assertEquals(5, child.getTop());
    }

    @Test
    public void theConverterGivesTheStreamWithTheBundlesJsonAsAFinishedFuture() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The reply body is a one-field object, and the converter is built around the extras so
        // that they come back beside the stream.
        Object future = new JsonInputConverter(new eh0(extras))
                .a(new ByteArrayInputStream("{\"ad\":\"x\"}".getBytes(StandardCharsets.UTF_8)));
        // The returned object is used as a Future whose value must be a JsonStreamResponse, or the
        // cast fails.
        JsonStreamResponse response = (JsonStreamResponse) ((java.util.concurrent.Future<?>) future).get();

        assertEquals("{\"npa\":\"1\"}", response.bundleJson);
        JsonReader reader = response.reader;
        // The reader is still at the start of the object, so the test walks it field by field.
        reader.beginObject();
        assertEquals("ad", reader.nextName());
        assertEquals("x", reader.nextString());
    }
}
