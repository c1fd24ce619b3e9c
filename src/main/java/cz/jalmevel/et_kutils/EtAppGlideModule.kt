package cz.jalmevel.et_kutils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Glide modul aplikace: z nej Glide compiler generuje GlideApp / GlideRequest. */
@GlideModule
class EtAppGlideModule : AppGlideModule()
