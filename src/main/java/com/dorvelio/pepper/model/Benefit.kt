package com.dorvelio.pepper.model

/**
 * One row of the member screen: a title, its description and an icon resource.
 */
data class Benefit(val title: String, val description: String, val icon: Int)
