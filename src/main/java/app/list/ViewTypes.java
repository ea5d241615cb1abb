package app.list;

import com.testing.iphonewallpaper.model.OtherWallpaperData;
import com.testing.iphonewallpaper.model.RingtoneData;

public abstract class ViewTypes
{
    public static final ItemDiffCallback<OtherWallpaperData> gridType;
    public static final ItemDiffCallback<RingtoneData> listType;
    
    static {
        // Both are created once at class load and shared by every user.
        gridType = new ItemDiffCallback<>(0);
        listType = new ItemDiffCallback<>(1);
    }
}
