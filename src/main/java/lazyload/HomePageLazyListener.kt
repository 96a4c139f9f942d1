package lazyload

/**
 * A home page that loads its content only when it is first shown.
 */
interface HomePageLazyListener {
    fun onLazyLoad()
}
