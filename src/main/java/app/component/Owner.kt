package app.component

/** A component that SwitchingProvider draws from: the application's container or an activity's host. */
interface Owner
