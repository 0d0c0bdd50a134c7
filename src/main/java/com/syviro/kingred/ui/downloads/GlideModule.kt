package com.syviro.kingred.ui.downloads

import com.bumptech.glide.module.AppGlideModule

/**
 * Declares no members, so all behaviour comes from a_2.
 */
class GlideModule : AppGlideModule()
