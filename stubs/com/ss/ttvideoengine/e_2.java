// SKELETON
package com.ss.ttvideoengine;

public class e_2 {
}
