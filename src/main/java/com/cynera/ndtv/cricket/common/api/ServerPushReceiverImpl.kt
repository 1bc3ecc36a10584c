/*
 * Interface with default methods that sets up a separately named FirebaseApp and listens to single
 * Firestore documents. It relays each snapshot as JSON strings to three callbacks that the
 * implementer supplies. Call initServerPushService first, because both register methods look up
 * the app named "firestoreFirebase" and fail if it is missing. Each register call returns a
 * ListenerRegistration that the implementer must keep. Those registrations are later passed as a
 * list to unRegiserForServerPush, which removes them and stops the callbacks.
 */
package com.cynera.ndtv.cricket.common.api

import android.content.Context
import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.cynera.ndtv.cricket.R

import java.util.ArrayList

/**
 * Interface for unification of Server push. These overrides must be implemented to get notified.
 */
interface ServerPushReceiverImpl {
    /**
     * Resource ids, resolved through context.getString when the app is built, for the API key,
     * application id, database URL and project id.
     */
    companion object {
        val FIRESTORE_API_K = R.string.text_firestore_api_k
        val FIRESTORE_APP_I = R.string.text_firestore_app_i
        val FIRESTORE_DB_U = R.string.firestore_db_u
        val FIRESTORE_PROJECT_I = R.string.firestore_project_i
    }

    fun onPushDataAvailable(type: String, data: String)

    fun onPushDataError()

    fun onPushCricketDataAvailble(matchDetails: String, inning: String)


    /**
     * Initializing FIREBASE_FIRESTORE instance to register to firestore channels.
     *
     * @param context : Activity/Fragment context.
     */
    @JvmDefault
    fun initServerPushService(context: Context) {
        // Returns early if an app with this name is already registered. FirebaseApp.initializeApp
        // throws on a duplicate name, so repeated calls from different screens stay harmless.
        if (FirebaseApp.getApps(context) != null) {
            val firebaseApps = FirebaseApp.getApps(context)
            for (app in firebaseApps) {
                if (app.name == "firestoreFirebase") {
                    return
                }
            }
        }
        val options = FirebaseOptions.Builder()
                .setApiKey(context.getString(FIRESTORE_API_K))
                .setApplicationId(context.getString(FIRESTORE_APP_I))
                .setDatabaseUrl(context.getString(FIRESTORE_DB_U))
                .setProjectId(context.getString(FIRESTORE_PROJECT_I))
                .build()
        // Registers the options under a fixed name so that the default FirebaseApp stays separate.
        // The register methods find this app by that name.
        FirebaseApp.initializeApp(context, options, "firestoreFirebase")
    }

    /**
     * Method which registers to any server push channel.
     *
     * @param collectionName : Channel Name.
     * @param documentFor
     */
    @JvmDefault
    fun regiserForServerPush(collectionName: String?, documentFor: String?): ListenerRegistration? {
        // This lookup runs before the null checks, so it throws even when the ids are null if
        // initServerPushService has not run yet.
        val firebaseApp = FirebaseApp.getInstance("firestoreFirebase")
        return if (collectionName != null && documentFor != null) FirebaseFirestore.getInstance(firebaseApp)
                .collection(collectionName)
                .document(documentFor)
                .addSnapshotListener(object : EventListener<DocumentSnapshot> {

                    // Firestore calls this once with the current document and again after every
                    // change. A non-null exception means the listen failed, and only the error
                    // callback fires.
                    override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                        if (e != null) {
                            Log.w("BaseExtendedServerPush", "Listen failed.", e)
                            onPushDataError()
                            return
                        }

                        if (snapshot != null && snapshot.exists() && snapshot.data != null) {
                            Log.d("BaseExtendedServerPush", "Current data: ${snapshot.data}")
                            val documentId = snapshot.getId()
                            // Cricket data is sent only when both the Matchdetail and Innings
                            // fields exist: Matchdetail becomes a JSON object and Innings a JSON
                            // array. If either field is missing, no callback fires at all. If
                            // Matchdetail is not a map or Innings is not a list, the Gson
                            // conversion throws.
                            if (snapshot.get("Matchdetail") != null && snapshot.get("Innings") != null) {
                                val objectMatchDetails = snapshot.data!!["Matchdetail"]
                                val objectInnings = snapshot.data!!["Innings"]
                                val jsonMatchDetails = Gson().toJsonTree(objectMatchDetails).asJsonObject
                                val jsonInnings = Gson().toJsonTree(objectInnings).asJsonArray
                                onPushCricketDataAvailble(jsonMatchDetails.toString(), jsonInnings.toString())
                            }
                        } else {
                            // A missing or deleted document, or one with no data, is reported the
                            // same way as a listen failure.
                            onPushDataError()
                            Log.d("BaseExtendedServerPush", "Current data: null")
                        }
                    }
                }) else null
    }

    /**
     * Method which registers to any server push channel.
     *
     * @param collectionName : Channel Name.
     * @param documentFor
     * @param docType
     */
    @JvmDefault
    fun regiserForServerPush(collectionName: String?,
                             documentFor: String?,
                             docType: String?): ListenerRegistration? {
        val firebaseApp = FirebaseApp.getInstance("firestoreFirebase")
        return if (collectionName != null && documentFor != null) FirebaseFirestore.getInstance(firebaseApp)
                .collection(collectionName)
                .document(documentFor)
                .addSnapshotListener(object : EventListener<DocumentSnapshot> {

                    // Same listener setup as the other overload, but this one forwards the whole
                    // document rather than two chosen fields.
                    override fun onEvent(snapshot: DocumentSnapshot?, e: FirebaseFirestoreException?) {
                        if (e != null) {
                            Log.w("BaseExtendedServerPush", "Listen failed.", e)
                            onPushDataError()
                            return
                        }

                        if (snapshot != null && snapshot.exists() && snapshot.data != null) {
                            Log.d("BaseExtendedServerPush", "Current data: ${snapshot.data}")
                            val documentId = snapshot.getId()
                            // The whole field map becomes one JSON object, which is delivered with
                            // the document id as the type argument. For example, document "live"
                            // with {score: 10} gives ("live", "{\"score\":10}").
                            val jsonDocument = Gson().toJsonTree(snapshot.data).asJsonObject
                            if (documentId is String) {
                                onPushDataAvailable(documentId, jsonDocument.toString())
                            } else {
                                onPushDataAvailable("", jsonDocument.toString())
                            }
                        } else {
                            onPushDataError()
                            Log.d("BaseExtendedServerPush", "Current data: null")
                        }
                    }
                }) else null
    }

    /**
     * UNRegisters for server push.
     * All the listener which are not null are removed from firebase_firestore channel.
     *
     * @param listener list of listeners.
     */
    @JvmDefault
    fun unRegiserForServerPush(listener: ArrayList<ListenerRegistration>?) {
        Log.d("ServerPushReceiver", "Listener removed...")
        // A null list does nothing. Each registration in the list is removed, which stops its
        // snapshot callbacks, and the list itself is not cleared.
        if (null != listener) {
            for (listenerRegistration in listener) {
                listenerRegistration?.remove()
            }
            Log.d("ServerPushReceiver", "Listener removed...")
        }

    }
}
