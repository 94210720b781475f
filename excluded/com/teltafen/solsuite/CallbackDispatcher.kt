/*
 * Provides one class that implements many unrelated callback interfaces: Google Tasks listeners,
 * an activity result callback, Unity Ads, Vungle, component factories and session event
 * transforms. The kind passed at construction decides what create, d and onComplete do; the other
 * callbacks ignore it. create hands out component instances from a dependency container. d
 * switches monitoring features on or off: tracking, crash handling, error report upload and ANR
 * watching. The remaining callbacks write results into shared static holders such as AppUtils,
 * CrashHandler, CrashGuard and AnrWatch, or log a Crashlytics report outcome.
 */
package com.teltafen.solsuite

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import anr.AnrMonitor
import anr.AnrWatch
import com.facebook.GraphRequestBatch
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances
import com.vungle.ads.internal.util.FileUtility
import components.ComponentCreator
import concurrency.MainThreadExecutor
import containers.DependencyContainer
import crashhandling.CrashHandler
import crashreports.CrashlyticsReportWithSessionId
import crashshield.CrashGuard
import detection.Detector
import detection.DetectorListener
import errorreport.ErrorReport
import filters.ReportComparator
import filters.ReportFileFilter
import instrument.ExceptionAnalysis
import instrument.InstrumentFiles
import loaders.ReportLoader
import logging.ReportLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.LibraryVersionInfo
import platform.UserAgentPublisher
import platform.VersionRegistry
import sessions.SessionEvent
import sessions.SessionEvents
import tracking.TrackingToggle
import transforms.EventTransformer
import java.io.File
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.concurrent.TimeUnit

/**
 * Shared callback implementation; [kind] selects which behaviour an instance performs.
 */
class CallbackDispatcher(@JvmField val kind: Int) : OnCompleteListener<Any?>, OnSuccessListener<Any?>, ActivityResultCallback<Any?>,
        INativeTokenGeneratorListener, IInvocationCallbackInvoker, FileUtility.ObjectInputStreamProvider, ComponentCreator,
        com.facebook.internal.p_2, SuccessContinuation<Any?, Any?>, EventTransformer, DetectorListener, OnFailureListener,
        Continuation<Any?, Any?> {

    /**
     * owner is discarded; only kind is kept.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    private fun onTaskDone(task: Task<*>) {}

    /**
     * Does nothing when enabled is false. When true, it installs a global uncaught exception
     * handler under CrashHandler.lock. Then, only if the s_2.b check for CrashShield passes, it
     * turns on ExceptionAnalysis, uploads stored reports and sets CrashGuard.enabled.
     */
    private fun setCrashShieldEnabled(enabled: Boolean) {
        if (enabled) {
            synchronized(CrashHandler.lock) {
                if (com.facebook.G_2.c()) {
                    com.facebook.e_2.S()
                }
                // The check and the install share one lock, so a second call warns instead of
                // wrapping the handler a second time.
                if (CrashHandler.installed != null) {
                    Log.w("o0.a", "Already enabled!")
                } else {
                    // The current default handler is given to the new CrashHandler before the new
                    // one replaces it.
                    val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashHandler(previousHandler)
                    CrashHandler.installed = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            if (com.facebook.internal.s_2.b(com.facebook.internal.q_2.CrashShield)) {
                ExceptionAnalysis.enabled = true
                if (com.facebook.G_2.c() && !com.facebook.internal.K_2.y()) {
                    val reportDir = InstrumentFiles.getReportDir()
                    val files: Array<File> = if (reportDir == null) {
                        emptyArray()
                    } else {
                        // listFiles returns null when the path is not a readable directory; the
                        // empty fallback makes the loop run zero times.
                        reportDir.listFiles(ReportFileFilter(5)) ?: emptyArray()
                    }
                    val requests = ArrayList<com.facebook.x_2>()
                    for (file in files) {
                        val report = ReportLoader.load(file)
                        // Invalid reports are skipped, and a JSONException drops only that one
                        // report.
                        if (report.isValid()) {
                            val params = JSONObject()
                            try {
                                params.put("crash_shield", report.toString())
                                // Each request posts the report's string form under crash_shield
                                // to the path built from q_2.b() plus "/instruments", with
                                // b_2(report, 1) as its last argument.
                                requests.add(com.facebook.e_2.I(null,
                                        String.format("%s/instruments", com.facebook.q_2.b()), params,
                                        com.facebook.b_2(report, 1)))
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    // No batch is built when no report survived. Otherwise all requests go in one
                    // GraphRequestBatch, which is passed to K_2.G and run on the executor from
                    // q_2.c().
                    if (requests.isNotEmpty()) {
                        val batch = GraphRequestBatch(requests)
                        com.facebook.internal.K_2.G(batch)
                        com.facebook.y_2(batch).executeOnExecutor(com.facebook.q_2.c())
                    }
                }
                // Reached only when the CrashShield check passed.
                CrashGuard.enabled = true
            }
            com.facebook.internal.s_2.b(com.facebook.internal.q_2.ThreadCheck)
        }
    }

    /**
     * Throws ClassCastException if value is not a SessionEvent. The log always names SESSION_START
     * whatever the event is, and the encoder's string output is returned as bytes.
     */
    override fun apply(value: Any?): Any {
        val event = value as SessionEvent
        val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
        return encoded.toByteArray()
    }

    override fun onDetected(detector: Detector) {
    }

    /**
     * Kind 7 builds a UserAgentPublisher. Kinds 12, 13 and 21 delegate to the registrars, and 23
     * to 25 return shared executors. Any other kind, 0 included, returns
     * MainThreadExecutor.INSTANCE.
     */
    override fun create(container: DependencyContainer): Any {
        when (kind) {
            7 -> {
                val versions = container.getAll(LibraryVersionInfo::class.java)
                // Double-checked creation. If two threads both see null, the second one to enter
                // the lock re-reads the instance set by the first, so only one VersionRegistry is
                // ever stored.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                return UserAgentPublisher(versions, registry)
            }
            12 -> return FirebaseSessionsRegistrar.b(container)
            13 -> return FirebaseSessionsRegistrar.a(container)
            21 -> return AbtRegistrar.a(container)
            23 -> return ExecutorsRegistrar.a.get()
            24 -> return ExecutorsRegistrar.c.get()
            25 -> return ExecutorsRegistrar.b.get()
            else -> return MainThreadExecutor.INSTANCE
        }
    }

    /**
     * Kind 8 sets TrackingToggle either way, 14 runs setCrashShieldEnabled, and 15 uploads error
     * reports when enabled. Any other kind starts ANR watching when enabled. For every kind except
     * 8, false changes nothing.
     */
    override fun d(enabled: Boolean) {
        when (kind) {
            8 -> {
                if (enabled) {
                    // Each branch is skipped while CrashGuard marks TrackingToggle as crashing,
                    // and a throw goes to CrashGuard instead of reaching the caller.
                    if (!CrashGuard.isCrashing(TrackingToggle::class.java)) {
                        try {
                            TrackingToggle.enabled.set(true)
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(TrackingToggle::class.java, e)
                        }
                    }
                } else {
                    if (!CrashGuard.isCrashing(TrackingToggle::class.java)) {
                        try {
                            TrackingToggle.enabled.set(false)
                        } catch (e: Throwable) {
                            CrashGuard.handleThrowable(TrackingToggle::class.java, e)
                        }
                    }
                }
            }
            14 -> setCrashShieldEnabled(enabled)
            15 -> {
                if (enabled) {
                    if (com.facebook.G_2.c() && !com.facebook.internal.K_2.y()) {
                        val reportDir = InstrumentFiles.getReportDir()
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            reportDir.listFiles(ReportFileFilter(6))
                        }
                        val reports = ArrayList<ErrorReport>()
                        for (file in files) {
                            val report = ErrorReport()
                            val name = file.name
                            report.fileName = name
                            val json = InstrumentFiles.readFile(name)
                            if (json != null) {
                                // A missing timestamp becomes 0L, but a missing error_message
                                // stays null, so that report fails the check below and is not
                                // sent.
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.errorMessage = json.optString("error_message", null)
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                reports.add(report)
                            }
                        }
                        // Sorting happens before the cap. With 1200 reports, the first 1000 in
                        // ReportComparator(6) order are sent and 200 are left out.
                        reports.sortWith(ReportComparator(6))
                        val array = JSONArray()
                        var i = 0
                        // At most 1000 reports are sent
                        while (i < reports.size && i < 1000) {
                            array.put(reports[i])
                            i++
                        }
                        // The full reports list, not just the capped array, is passed in
                        // b_2(reports, 2).
                        InstrumentFiles.sendReports("error_reports", array, com.facebook.b_2(reports, 2))
                    }
                }
            }
            else -> {
                if (enabled) {
                    // The class lock together with getAndSet(true) means only the first enabling
                    // call sends stored ANR reports and schedules the monitor; later calls find
                    // the flag already true.
                    synchronized(AnrWatch::class.java) {
                        if (!CrashGuard.isCrashing(AnrWatch::class.java)) {
                            try {
                                if (!AnrWatch.enabled.getAndSet(true)) {
                                    if (com.facebook.G_2.c()) {
                                        AnrWatch.sendReports()
                                    }
                                    if (!CrashGuard.isCrashing(AnrMonitor::class.java)) {
                                        try {
                                            // The detector runs at once, then again 500 ms after
                                            // each run ends, so a slow run pushes back the next
                                            // one.
                                            AnrMonitor.executor.scheduleWithFixedDelay(AnrMonitor.detectorTask, 0L, 500L, TimeUnit.MILLISECONDS)
                                        } catch (e: Throwable) {
                                            CrashGuard.handleThrowable(AnrMonitor::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(AnrWatch::class.java, e)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun invokeCallback(invocation: Invocation) {
        SharedInstances.a(invocation)
    }

    /**
     * Throws ClassCastException unless result is an ActivityResult.
     */
    override fun onActivityResult(result: Any?) {
        FullScreenWebViewDisplay.i(result as ActivityResult)
    }

    /**
     * Kind 0 ignores the task. Every other kind stores the ReviewInfo on success, and a failed
     * task leaves AppUtils.reviewInfo unchanged.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
            }
            else -> {
                if (task.isSuccessful) {
                    AppUtils.reviewInfo = task.result as ReviewInfo
                }
            }
        }
    }

    override fun onFailure(exception: Exception) {
        // Logs only; nothing is retried or stored.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception)
    }

    override fun onReady(token: String) {
        InMemoryTokenStorage.a(token)
    }

    override fun onSuccess(result: Any?) {
        // result must be a Boolean. On true, AppUtils.getRemote is refreshed from
        // remoteConfig.b(); on false it keeps its old value.
        if (result as Boolean) {
            AppUtils.getRemote = AppUtils.remoteConfig.b()
        }
    }

    override fun provideObjectInputStream(fileInputStream: InputStream): ObjectInputStream {
        return FileUtility.a(fileInputStream)
    }

    /**
     * The incoming value is ignored, and an already completed task with a null result is returned.
     */
    override fun then(value: Any?): Task<Any?> {
        return Tasks.forResult<Any?>(null)
    }

    /**
     * Returns true once the report is enqueued, even if deleting its file fails, which is only
     * logged as a warning; returns false if enqueuing failed.
     */
    override fun then(task: Task<Any?>): Any? {
        val success: Boolean
        if (task.isSuccessful) {
            val reportFile = task.result as CrashlyticsReportWithSessionId
            val logger = ReportLogger.shared
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + reportFile.sessionId)
            val file = reportFile.reportFile
            // The file is deleted only after a successful enqueue, so a report that could not be
            // enqueued stays on disk.
            val delete = file.delete()
            success = true
            if (delete) {
                logger.debug("Deleted report file: " + file.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.path, null)
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                    task.exception)
            success = false
        }
        return success
    }
}
