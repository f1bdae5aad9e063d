package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.pelravo.android.GlideRequestManager;

/**
 * Generated-style factory (written by hand, no processor runs) that makes Glide create the app's
 * {@link GlideRequestManager}, so the cast in GlideApp.with holds.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
      Context context) {
    return new GlideRequestManager(glide, lifecycle, treeNode, context);
  }
}
