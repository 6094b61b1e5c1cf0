/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.net

import com.chelun.support.network.ApiFactory

object NetClient {
    fun <T> getService(service: Class<T>): T = ApiFactory.create(service)
}
