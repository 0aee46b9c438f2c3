package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.UploadFacePicBean;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing Gson's TypeToken captures UploadFacePicBean as the target type for deserialization.
 * The activity field is only stored.
 */
class UploadFacePicTypeToken extends TypeToken<UploadFacePicBean>
{
  final ContactsDetailsActivity activity;

  UploadFacePicTypeToken(ContactsDetailsActivity activity)
  {
    this.activity = activity;
  }
}
