package com.brivitro.zbox.cert

import android.graphics.Bitmap
import androidx.databinding.ObservableField
import com.brivitro.base.ui.BaseViewModel

/** The passport (or other certificate) page's state: the certificate photo the user took or picked. */
class PassportRecognitionViewModel : BaseViewModel() {
    val certBitmap = ObservableField<Bitmap>()
}
