/*
 * An Int canCreate value plus an optional SkinConfig that lists ad types per source.
 */
package com.wellenex.skin.model

import com.wellenex.skin.config.SkinConfig

data class TaskInfo(val canCreate: Int, val availableType: SkinConfig?)
