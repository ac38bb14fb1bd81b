/*
 * Shows toasts one at a time through a single shared daemon worker thread. enqueue pushes an entry
 * onto the static queue and starts the worker if none exists. The worker repeatedly takes one
 * entry, shows its toast and sleeps 3.5 seconds, then exits and clears worker once the queue is
 * empty. The static queue and worker are guarded by the QueueEntry class lock.
 */
package ui.toast;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Stack;

public abstract class QueuedToast {

    public class QueueEntry {
        public QueuedToast owner;

        public QueueEntry(QueuedToast owner) {
            this.owner = owner;
        }
    }

    /**
     * Entries from every instance share this one stack, and each access to it holds the
     * QueueEntry.class lock.
     */
    public static final Stack<QueuedToast.QueueEntry> queue = new Stack<>();
    public static Thread worker = null;
    public boolean running = false;

    public final Toast toast;

    public QueuedToast(Context context) {
        toast = new Toast(context);
    }

    public void enqueue() {
        synchronized (QueueEntry.class) {
            queue.push(new QueueEntry(this));
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    public long displayDelay = 3500L;

                    @Override
                    public void run() {
                        // running belongs to the instance whose enqueue started the worker, not to
                        // the toasts being shown.
                        QueuedToast.this.running = true;
                        while (QueuedToast.this.running) {
                            synchronized (QueueEntry.class) {
                                if (!queue.isEmpty()) {
                                    // A Stack iterator walks from the bottom, so the oldest pushed
                                    // entry is taken first and the stack acts as a first-in,
                                    // first-out queue.
                                    Iterator<QueuedToast.QueueEntry> iterator = queue.iterator();
                                    if (iterator.hasNext()) {
                                        QueuedToast.QueueEntry qe = iterator.next();
                                        iterator.remove();
                                        qe.owner.toast.show();
                                    }
                                }
                            }
                            // Sleeping outside the lock lets enqueue push new entries while a
                            // toast is on screen.
                            try {
                                //noinspection BusyWait
                                Thread.sleep(this.displayDelay);
                                this.displayDelay = 3500L;
                            } catch (InterruptedException ignored) {
                            }
                            // Checked under the lock that enqueue holds, so a toast pushed now is
                            // either seen here or finds worker cleared.
                            synchronized (QueueEntry.class) {
                                if (queue.isEmpty()) {
                                    QueuedToast.this.running = false;
                                    QueuedToast.worker = null;
                                    break;
                                }
                            }
                        }
                    }
                });
                // Marked as a daemon so a pending queue does not keep the JVM running at exit.
                worker.setDaemon(true);
                worker.start();
            }
        }
    }


}
