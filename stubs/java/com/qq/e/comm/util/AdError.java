// Stand-in for the GDT ad SDK: why no ad came; the stand-in's only answer is that there is none.
package com.qq.e.comm.util;

public class AdError {
}
