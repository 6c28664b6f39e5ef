// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: the service's entity that onComplete is handed.
package com.umeng.socialize.bean;

/**
 * Empty, unlike the SDK's entity, which carries the service's data.
 */
public class SocializeEntity {
}
