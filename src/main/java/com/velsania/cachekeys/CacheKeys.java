/*
 * Cache key constants: the decimal text of fixed words' String hash codes.
 */
package com.velsania.cachekeys;

public interface CacheKeys {
     String downCacheKey = "downCache".hashCode()+"";
     String downPluginKey = "downPlugin".hashCode()+"";
}
