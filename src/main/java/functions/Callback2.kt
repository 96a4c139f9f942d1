package functions

/** A callback of two values that gives back a result (a function of two arguments; lambdas convert to it). */
fun interface Callback2<P1, P2, R> {
    operator fun invoke(p1: P1, p2: P2): R
}
