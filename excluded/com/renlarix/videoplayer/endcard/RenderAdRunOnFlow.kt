/*
 * Relays each value from an upstream string flow to a downstream collector by passing the
 * collector and value, as an EmitOnScheduler, to runOnScheduler on the given scheduler.
 */
package com.renlarix.videoplayer.endcard

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector
import kotlin.jvm.internal.Lambda

class RenderAdRunOnFlow(
    private val transformForConcurrency: Flow<String>,
    private val scheduler: Schedulers
) : Lambda<Unit>(1), Function1<FlowCollector<String>, Unit> {

    /**
     * Each call collects the upstream again with a new inner collector.
     */
    override fun invoke(collector: FlowCollector<String>) {
        transformForConcurrency.collect(object : FlowCollector<String> {
            // Forwards each value to the collector on the given scheduler
            override fun emit(value: Either<Throwable, String>) {
                scheduler.runOnScheduler(EmitOnScheduler(collector, value))
            }

            override fun emitError(error: Throwable) = super.emitError(error)

            override fun emitSuccess(o: String) = super.emitSuccess(o)
        })
    }
}
