/*
 * An empty class with no fields or members, so instances carry no data.
 */
package com.wellenex.skin.model

class RewardInfo
