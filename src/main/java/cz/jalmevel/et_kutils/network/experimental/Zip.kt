package cz.jalmevel.et_kutils.network.experimental

import androidx.lifecycle.LiveData

/** [Zipper.zip] ze dvou zdroju: hodnota, kdyz oba maji nenulovou hodnotu. */
fun <A, B> zip(ld1: LiveData<A>, ld2: LiveData<B>): LiveData<Tupple2<A, B>> = Zipper.zip(ld1, ld2)

/** [Zipper.zip] ze tri zdroju. */
fun <A, B, C> zip(ld1: LiveData<A>, ld2: LiveData<B>, ld3: LiveData<C>): LiveData<Tupple3<A, B, C>> = Zipper.zip(ld1, ld2, ld3)
