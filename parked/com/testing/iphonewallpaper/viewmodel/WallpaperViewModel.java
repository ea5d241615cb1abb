/*
 * Builds query callables over the favourite-wallpaper, ringtone and wallpaper tables, each bound
 * to its DAO's database and to the one table its SQL reads. The ringtone and wallpaper-type
 * results are kept in fields, while the favourite and 'Iphone 14' query results are not stored.
 * Downloads are handed to a task that gets this view model.
 */
package com.testing.iphonewallpaper.viewmodel;

import callables.DaoQueryCallable;

import W5.w_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.W_2;
import androidx.lifecycle.i_2;

import coroutines.DownloadWallpaperTask;

import dao.FavDao;
import dao.OtherWallpaperDao;
import dao.OtherWallpaperQueryCallable;
import dao.RingtoneDao;

import u0.f_2;
import u0.r_2;

public final class WallpaperViewModel extends ViewModel {
    public final RingtoneDao ringtoneDao;
    public final OtherWallpaperDao otherWallpaperDao;
    public final i_2 ringtoneList;
    public final i_2 wallpaperTypes;
    /**
     * favDao is used only inside the constructor and is not kept, while the ringtone and wallpaper
     * DAOs are stored in fields.
     */
    public WallpaperViewModel(FavDao favDao, RingtoneDao ringtoneDao, OtherWallpaperDao otherWallpaperDao){
        this.ringtoneDao = ringtoneDao;
        this.otherWallpaperDao = otherWallpaperDao;

        // Listen to fav wallpapers
        r_2 statement =
                r_2.a("SELECT * FROM fav_wallpaper", 0);
        W_2.a(f_2.a(
                favDao.database,
                new String[]{"fav_wallpaper"},
                new DaoQueryCallable(favDao, 3, statement)
        ));

        // Listen to ringtones
        r_2 statement3 =
                r_2.a("SELECT * FROM RingtoneData", 0);
         ringtoneList = W_2.a(f_2.a(
                ringtoneDao.database,
                new String[]{"RingtoneData"},
                new DaoQueryCallable(ringtoneDao, 6, statement3)
        ));

        // Listen to wallpaper types
        r_2 statement2 =
                r_2.a("SELECT * FROM OtherWallpaperData GROUP BY wallpaperType ORDER BY wallpaperType ASC", 0);
        // GROUP BY wallpaperType returns one row per distinct type, sorted ascending, so rows
        // typed B, A, B give two rows, A then B.
        wallpaperTypes = W_2.a(f_2.a(
                otherWallpaperDao.database,
                new String[]{"OtherWallpaperData"},
                new OtherWallpaperQueryCallable(otherWallpaperDao, statement2, 0)
        ));

        r_2 statement22 =
                r_2.a("SELECT * FROM OtherWallpaperData WHERE wallpaperType == 'Iphone 14'", 0);
        W_2.a(f_2.a(
                otherWallpaperDao.database,
                new String[]{"OtherWallpaperData"},
                new OtherWallpaperQueryCallable(otherWallpaperDao, statement22, 1)
        ));

    }

    public final void downloadWallpaper(String url, String file) {
        // The task gets this view model, the url and the target file name; its last argument is
        // null.
        w_2.k(W_2.h(this), null, new DownloadWallpaperTask(this, url, file, null), 3);
    }
}
