/*
 * Static wrappers that apply one platform setting each to an ImageDecoder, AudioManager,
 * PrecomputedText params builder or window layout params, so callers set these options through one
 * class.
 */
package app.display;

import android.graphics.ImageDecoder;
import android.media.AudioManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class MediaUtils {
    
    public static void useSoftwareAllocator(ImageDecoder decoder) {
        // Software allocation puts decoded bitmaps in ordinary memory, where their pixels can be
        // read and changed.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
    
    public static void useLowMemoryPolicy(ImageDecoder decoder) {
        // Permits the decoder to trade image quality for lower memory use.
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
    
    public static int getMinVolume(AudioManager audioManager) {
        // Reads the music stream's floor, which may be above zero.
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }
    
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }
    
    public static void useHardwareAllocator(ImageDecoder decoder) {
        // Hardware bitmaps live in graphics memory and cannot be modified.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }
    
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
    
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
