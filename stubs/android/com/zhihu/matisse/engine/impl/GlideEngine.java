// Stands in for GlideEngine of Matisse (com.zhihu:matisse): the thumbnail loader option; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
