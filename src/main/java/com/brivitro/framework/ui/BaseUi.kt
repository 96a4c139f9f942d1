package com.brivitro.framework.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the framework's screens: the page gives its content view, then its views are set up and its data loaded,
 * in that order; view models come from the page's own store.
 */
abstract class BaseUi : AppCompatActivity() {

    abstract fun createContentView(): View

    abstract fun initView()

    abstract fun initData()

    /** The page's name in page tracking. */
    abstract fun getPageName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        initView()
        initData()
    }

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = ViewModelProvider(this).get(modelClass)
}
