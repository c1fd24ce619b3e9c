/*
 * Combines two, three or four LiveData sources into one MediatorLiveData that emits a tuple of
 * their latest values. Each overload keeps the last value of every source in local variables
 * shared by the source callbacks and a common update lambda. A change from any source stores its
 * value and calls update, which emits only when every slot is non-null. The emitted tuple also
 * carries the list of sources, in argument order.
 */
package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object Zipper {
    fun <AA, BB> zip(
        ld1: LiveData<AA>,
        ld2: LiveData<BB>
    ): LiveData<Tupple2<AA, BB>> {
        val data = MediatorLiveData<Tupple2<AA, BB>>() //you have 2 source livedatas
        
        // Captured by the closures below; null means no value yet, so a source that emits null
        // also holds back emission until it sends a non-null value again.
        var lastA: AA? = null
        var lastB: BB? = null
    
        // Example: ld1 sends 1, nothing is emitted; ld2 sends "x", (1, "x") is emitted; ld1 sends
        // 2, (2, "x") is emitted.
        val update = {
            if (lastA != null && lastB != null) {
                data.value = Tupple2(
                    first = lastA!!,
                    second = lastB!!,
                    sourceLiveData = listOf(ld1, ld2)
                )
            }
        }
    
        // Sources deliver only while the mediator has an active observer, so no values are
        // collected before then.
        data.addSource(ld1) {
            lastA = it
            update()
        }
        data.addSource(ld2) {
            lastB = it
            update()
        }
        return data
    }
    
    
    fun <AA, BB, CC> zip(
        ld1: LiveData<AA>,
        ld2: LiveData<BB>,
        ld3: LiveData<CC>
    ): LiveData<Tupple3<AA, BB, CC>> {
        val data = MediatorLiveData<Tupple3<AA, BB, CC>>() //you have 3 source livedatas
        
        var lastA: AA? = null
        var lastB: BB? = null
        var lastC: CC? = null
    
        val update = {
            if (lastA != null && lastB != null && lastC != null) {
                data.value = Tupple3(
                    first = lastA!!,
                    second = lastB!!,
                    third = lastC!!,
                    sourceLiveData = listOf(ld1, ld2, ld3)
                )
            }
        }
    
        data.addSource(ld1) {
            lastA = it
            update()
        }
        data.addSource(ld2) {
            lastB = it
            update()
        }
        data.addSource(ld3) {
            lastC = it
            update()
        }
        return data
    }
    
    /**
     * Unlike the other overloads, this returns the MediatorLiveData type itself, so callers can
     * add more sources to it.
     */
    fun <AA, BB, CC, DD> zip(
        ld1: LiveData<AA>,
        ld2: LiveData<BB>,
        ld3: LiveData<CC>,
        ld4: LiveData<DD>
    ): MediatorLiveData<Tupple4<AA, BB, CC, DD>> {
        val data = MediatorLiveData<Tupple4<AA, BB, CC, DD>>() //you have 4 source livedatas
        
        var lastA: AA? = null
        var lastB: BB? = null
        var lastC: CC? = null
        var lastD: DD? = null
        
        val update = {
            if (lastA != null && lastB != null && lastC != null && lastD != null) {
                data.value = Tupple4(
                    first = lastA!!,
                    second = lastB!!,
                    third = lastC!!,
                    fourth = lastD!!,
                    sourceLiveData = listOf(ld1, ld2, ld3, ld4)
                )
            }
        }
        
        data.addSource(ld1) {
            lastA = it
            update()
        }
        data.addSource(ld2) {
            lastB = it
            update()
        }
        data.addSource(ld3) {
            lastC = it
            update()
        }
        data.addSource(ld4) {
            lastD = it
            update()
        }
        return data
    }
}
