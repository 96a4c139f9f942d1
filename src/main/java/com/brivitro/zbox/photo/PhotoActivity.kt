package com.brivitro.zbox.photo

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityPhotoBinding

/**
 * A photo shown large under its title (the profile's avatar): the "url" extra, described by "username". It can be
 * saved to the device; the signed-in user's own avatar ("head_false") can be replaced by a picked picture, which is
 * uploaded through PhotoVM.
 */
class PhotoActivity : AppCompatActivity() {

    private lateinit var binding: ZboxSsoActivityPhotoBinding

    private lateinit var viewModel: PhotoVM

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            viewModel.uploadImage(uri).observe(this) { uploaded ->
                if (uploaded) {
                    viewModel.loadImage(this, intent.getStringExtra("username").orEmpty(), uri.toString(), binding.ivPhoto)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZboxSsoActivityPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[PhotoVM::class.java]
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.ivPhoto.loadAvatar(intent.getStringExtra("url"), intent.getStringExtra("username"))
        binding.btnSave.setOnClickListener {
            val photo = binding.ivPhoto
            photo.drawable?.let { d ->
                val width = if (d.intrinsicWidth > 0) d.intrinsicWidth else photo.width.coerceAtLeast(1)
                val height = if (d.intrinsicHeight > 0) d.intrinsicHeight else photo.height.coerceAtLeast(1)
                viewModel.saveBitmap(this, d.toBitmap(width, height))
            }
        }
        binding.btnChange.isVisible = intent.getBooleanExtra("head_false", false)
        binding.btnChange.setOnClickListener { pickImage.launch("image/*") }
        // While an upload runs the picture cannot be changed again.
        viewModel.progressShow.observe(this) { busy -> binding.btnChange.isEnabled = busy != true }
    }
}
