// SKELETON
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
}
