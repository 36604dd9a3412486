// SKELETON
package com.ss.ttuploader;

public class TTVideoInfo {
}
