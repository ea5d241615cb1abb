/*
 * Holds two shared list-diff callbacks, one for wallpaper items and one for ringtone items, each
 * built once when the class loads.
 */
package app.list;

import com.testing.iphonewallpaper.model.OtherWallpaperData;
import com.testing.iphonewallpaper.model.RingtoneData;

public abstract class DiffCallbacks
{
    public static final ItemDiffCallback<OtherWallpaperData> wallpaperDiff;
    public static final ItemDiffCallback<RingtoneData> ringtoneDiff;
    
    static {
        wallpaperDiff = new ItemDiffCallback<>(0);
        ringtoneDiff = new ItemDiffCallback<>(1);
    }
}
