// From src/main/java/app/ui/SwitchingProvider.kt, type 0: a case that no screen asks for.
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragments.EmptyFragment

                    3 -> {
                        // A null from inflate becomes NullPointerException("rootView") instead of
                        // reaching the cast below.
                        val rootView = fragmentHost.activity.layoutInflater.inflate(R.layout.fragment_empty, null, false)
                            ?: throw NullPointerException("rootView")
                        // The layout's root has to be a ConstraintLayout
                        rootView as ConstraintLayout
                        // Unlike the other view cases, this returns a new EmptyFragment rather
                        // than a binding. The inflated view only serves the root-type check above.
                        EmptyFragment()
                    }

