/*
 * A generic reply: a numeric code and an optional payload of any type.
 */
package com.wellenex.skin.model

data class ApiResponse<T>(val code: Int, val data: T?)
