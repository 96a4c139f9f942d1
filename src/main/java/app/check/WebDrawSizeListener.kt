package app.check

/** The page's drawn size (scroll width, scroll height) once it has loaded. */
fun interface WebDrawSizeListener {
    fun onDrawSize(size: FloatArray)
}
