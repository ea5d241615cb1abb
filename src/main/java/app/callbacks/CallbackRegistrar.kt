package app.callbacks

import androidx.room.RoomDatabase

/**
 * The RoomDatabase.Callback SwitchingProvider adds to the database builder (service 10). No file
 * holds its body, so it overrides nothing: Room's defaults (no action on create or open).
 */
class CallbackRegistrar(val kind: Int) : RoomDatabase.Callback()
