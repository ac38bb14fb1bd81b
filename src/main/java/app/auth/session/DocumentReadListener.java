/*
 * Completes sign-in after a Firestore document read. On success, the read fields are merged with
 * locally held data according to the instance type, a Last Access time is added, and the whole map
 * is written back to the same document; the write outcome goes to the caller's ResultCallback as a
 * Result. On failure, connectivity is checked first. When connected, the error is reported, the
 * current Firebase user of that instance is deleted if one exists, and a failed Result carrying
 * the read error is sent; otherwise a no-network failure is sent. The read and write listeners
 * both run on the main-thread executor.
 */
package app.auth.session;

import android.app.Activity;
import android.content.Context;

import app.flags.ui.ImmersiveHelper;
import app.log.CallTracer;

import app.support.AppHelpers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import app.core.DebugException;
import app.core.DebugFlags;
import app.core.Result;
import app.core.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DocumentReadListener implements OnCompleteListener<DocumentSnapshot> {
    /**
     * Supplies the instance type, context, app id, version, debug suffix, the commonData and
     * extraData maps, and the ResultCallback that receives the final Result.
     */
    public final SignInCallback signInCallback;
    /**
     * The reference that was read; the merged map is written back to this same document.
     */
    public final DocumentReference documentRef;
    
    public DocumentReadListener(SignInCallback callback, DocumentReference docRef) {
        this.signInCallback = callback;
        this.documentRef = docRef;
    }
    
    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            // J42FD0689D read succeeded.
            try {
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("J42FD0689D: Task:READ_xxx_DATA complete. success: " + task.isSuccessful() + " fromCache:" + task.getResult().getMetadata().isFromCache());
                }

                DocumentSnapshot documentSnapshot = task.getResult();
                // Firestore gives null data for a document that does not exist, so a missing
                // document starts from an empty map and the write below creates it.
                Map<String, Object> theData = documentSnapshot.getData();
                if (theData == null) {
                    if (DebugFlags.enabled) {
                        CallTracer.logMessage("J42FD0644D: Remote map is null.");
                    }
                    theData = new HashMap<>();
                }

                // Each check compares the single type value, so at most one merge runs; for a type
                // matching none of the four, the read fields are written back with only Last
                // Access added.
                if (signInCallback.type == AuthConfig.AppInstance.COMMON) {
                    AppHelpers.mergeCommon(signInCallback.context, signInCallback.appId, signInCallback.version, signInCallback.debugSuffix, theData, signInCallback.commonData, signInCallback.extraData);
                }
                if (signInCallback.type == AuthConfig.AppInstance.COMMON_HITS) {
                    AppHelpers.mergeCommonHits(signInCallback.context, signInCallback.appId, signInCallback.version, signInCallback.debugSuffix, theData);
                }
                if (signInCallback.type == AuthConfig.AppInstance.DEFAULT) {
                    // Copy the non-null extra values into the data before merging the common data.
                    Map extraData = signInCallback.extraData;
                    if (extraData != null) {
                        // Keys are cast to String, so a non-String key throws and ends in the
                        // outer catch with a failed Result. Example: extraData {a=1, b=null} over
                        // read data {b=2} gives {a=1, b=2} before mergeDefault runs.
                        for (Map.Entry entry : (Set<Map.Entry>) extraData.entrySet()) {
                            String key = (String) entry.getKey();
                            Object value = entry.getValue();
                            if (value != null) {
                                theData.put(key, value);
                            }
                        }
                    }
                    AppHelpers.mergeDefault(signInCallback.commonData, theData);
                }
                if (signInCallback.type == AuthConfig.AppInstance.DEBUG) {
                    AppHelpers.mergeDebug(signInCallback.context, signInCallback.appId, signInCallback.version, theData, signInCallback.commonData, signInCallback.extraData);
                }

                try {
                    // The stamp uses 24-hour time in the US/Eastern zone and overwrites any stored
                    // Last Access value; if formatting fails the error is only reported, and the
                    // write still goes ahead with whatever Last Access value the map already held.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
                    theData.put("Last Access", simpleDateFormat.format(new Date(System.currentTimeMillis())));
                } catch (Exception ex) {
                    CallTracer.handleException(new DebugException("J42FD0690E:", ex));
                }

                // set without merge options replaces the whole document with theData, so stored
                // fields survive only because the read data was copied into the map first.
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("J42FD0698I: Task:WRITE_xxxx_DATA");
                }
                // Write data into the document.
                Task<Void> writeTask = documentRef.set(theData);
                OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("J42FD0708D: Task:WRITE_xxxx_DATA complete. success: " + task.isSuccessful());
                        }
                        // A failed write is reported here, but the caller's Result carries only
                        // the success flag with an empty message.
                        if (!task.isSuccessful()) {
                            if (DebugFlags.enabled) {
                                CallTracer.logMessage("J42FD0713D: Task:WRITE_xxxx_DATA complete. FAILED");
                            }
                            CallTracer.handleException(new DebugException("J42FD0715E: Document write failure.", task.getException()));
                        }
                        
                        ResultCallback callback = signInCallback.callback;
                        if (callback != null) {
                            Result<String> result = new Result<>(task.isSuccessful(), "");
                            callback.onResult(result);
                        }
                    }
                };
                writeTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);

            } catch (Exception ex) {
                // Any exception from reading the result, merging or starting the write ends here;
                // the caller gets a failed Result whose message is the exception's message, which
                // may be null.
                CallTracer.logThrowable("J42FD0724E: Unexpected exception.", ex);
                CallTracer.handleException(new DebugException("J42FD0725E: Unexpected exception.", ex));
                ResultCallback callback = signInCallback.callback;
                if (callback != null) {
                    Result<String> result = new Result<>(false, ex.getMessage());
                    callback.onResult(result);
                }
            }
        } else {
            // Read failed; the reported outcome depends on network connectivity.
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42FD0773D: Task:READ_xxx_DATA complete. success: " + task.isSuccessful());
            }
            // The connectivity check answers asynchronously with a Boolean; the read failure is
            // only reported as an error when the device is connected.
            ImmersiveHelper.checkConnectivity(signInCallback.context, "J42FD0770", new ResultCallback() {
                public Object onResult(Object obj) {
                    Boolean isConnected = (Boolean)obj;
                    if (isConnected) {
                        CallTracer.handleException(new DebugException("J42FD0740E: Task:READ_META_DATA failure. DataBaseInfo: " + signInCallback.type, task.getException()));
                        // this refers to the anonymous connectivity callback, not to the
                        // SignInCallback.
                        SignOutCallback signOutCallback = new SignOutCallback(this);
                        FirebaseAuthController.ensureManaged();
                        // The FirebaseApp for the same instance type, so the user affected is the
                        // one signed in for this document read.
                        FirebaseApp firebaseApp = AuthConfig.getFirebaseApp(signInCallback.context, signInCallback.type);

                        if (DebugFlags.enabled) {
                            CallTracer.logEntry("J42FA0076D: Context:" + signInCallback.context, "Callback:" + signOutCallback);
                        }

                        String entry;
                        // Only an Activity context goes on to the user deletion; any other context
                        // is reported as a bad context, and the failed Result is still sent below.
                        if (signInCallback.context instanceof Activity) {
                            FirebaseUser currentUser;
                            Activity activity = (Activity)signInCallback.context;
                            FirebaseAuth auth = FirebaseAuth.getInstance(firebaseApp);
                            if (auth.getCurrentUser() != null) {
                                CallTracer.logError("J42FA0186D: Forced sign out. " + signInCallback.type.toString());
                                currentUser = auth.getCurrentUser();

                                // FirebaseUser.delete removes the signed-in user's account;
                                // SignOutCompleteListener receives the outcome on the main thread,
                                // and the failed Result below is sent without waiting for it.
                                Task<Void> signOutTask = currentUser.delete();
                                SignOutCompleteListener signOutListener = new SignOutCompleteListener(currentUser, signOutCallback);
                                signOutTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, signOutListener);
                            } else {
                                if (DebugFlags.enabled) {
                                    CallTracer.logMessage("J42FA0215D: Force sign out not needed.");
                                }
                                entry = "J42FA0218D: Force sign out not needed. " + signInCallback.type.toString();
                                CallTracer.logError(entry);
                            }
                        } else {
                            CallTracer.handleException(new DebugException("J42FA0215E: Bad context."));
                            entry = "J42FA0215E:";
                            CallTracer.logError(entry);
                        }

                        if (DebugFlags.enabled) {
                            CallTracer.logExit();
                        }

                        if (signInCallback.callback != null) {
                            Exception readException = task.getException();
                            // The type's string form is followed directly by the read exception's
                            // message, with no separator between them.
                            entry = "J42FD0754D: " + " DataBaseInfo: " + signInCallback.type;
                            if (readException != null) {
                                entry = entry + readException.getMessage();
                            }
                            Result<String> result = new Result<>(false, entry);
                            signInCallback.callback.onResult(result);
                        }
                    } else {
                        // J42FD0800E Fail. No Connectivity.
                        ResultCallback callback = signInCallback.callback;
                        // Without connectivity no error is reported and no user is deleted; only
                        // the no-network failure reaches the caller.
                        if (callback != null) {
                            callback.onResult(new Result<>(false, "J42FD0800E: Fail. No Network."));
                        }
                    }

                    return null;
                }
            });
        }
    }
}
