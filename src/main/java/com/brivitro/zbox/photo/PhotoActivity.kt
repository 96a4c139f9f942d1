package com.brivitro.zbox.photo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityPhotoBinding

/** A photo shown large under its title (the profile's avatar): the "url" extra, described by "username". */
class PhotoActivity : AppCompatActivity() {

    private lateinit var binding: ZboxSsoActivityPhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZboxSsoActivityPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = intent.getStringExtra("title")
        binding.ivPhoto.loadAvatar(intent.getStringExtra("url"), intent.getStringExtra("username"))
    }
}
