package com.syviro.kingred.ui.downloads

import u2.a_2

/**
 * Declares no members, so all behaviour comes from a_2.
 */
class GlideModule : a_2()
