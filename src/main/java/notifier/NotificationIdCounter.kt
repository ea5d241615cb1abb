package notifier

import java.util.concurrent.atomic.AtomicInteger

/** Ids of the promotion notifications that MessagingService posts. */
object NotificationIdCounter {
    val counter = AtomicInteger()
}
