/*
 * Builds a PostSingle from a parsed XML tree, one element per accept call. Direct children of
 * response named info, post and user are each turned into a fresh model object through
 * HandlerUtils and set on the result. The photos element hands the handler's own photo list to the
 * result, and every r element under photos is appended to that same list, so the two can be
 * accepted in either order. Elements that match none of these, or have no parent, are reported as
 * unhandled by returning true.
 */
package lv.scada.aerobia.server.model.parsers;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.Post;
import lv.scada.aerobia.server.model.PostPhotoWrapper;
import lv.scada.aerobia.server.model.PostProfile;
import lv.scada.aerobia.server.model.PostSingle;
import lv.scada.aerobia.server.model.ResponseInfo;
import lv.scada.aerobia.xml.XmlElement;
import lv.scada.aerobia.xml.XmlTreeHandler;

public class ContentHandler extends XmlTreeHandler
{
  private final PostSingle result = new PostSingle();
  /**
   * Shared by reference with the result once photos is seen; it is never cleared, so one instance
   * handles one response.
   */
  private final List<PostPhotoWrapper> photos = new ArrayList<PostPhotoWrapper>();

  public PostSingle getResult()
  {
    return this.result;
  }

  @Override
  protected boolean accept(final XmlElement element)
  {
    boolean unhandled = false;

    if (element.getParent() != null)
    {
      String parentName = element.getParent().getName();
      if ("response".equals(parentName))
      {
        String name = element.getName();
        if ("info".equals(name))
        {
          ResponseInfo responseInfo = new ResponseInfo();
          HandlerUtils.fillInfo(responseInfo, element);
          this.result.setInfo(responseInfo);
        }
        else if ("post".equals(name))
        {
          Post post = new Post();
          HandlerUtils.fillPost(post, element);
          this.result.setPost(post);
        }
        else if ("user".equals(name))
        {
          PostProfile postProfile = new PostProfile();
          HandlerUtils.fillUserSummary(postProfile, element);
          this.result.setProfile(postProfile);
        }
        else if ("photos".equals(name))
        {
          this.result.setPhotos(this.photos);
        }
        else
          unhandled = true;
      }
      else if ("photos".equals(parentName))
      {
        if ("r".equals(element.getName()))
        {
          PostPhotoWrapper photo = new PostPhotoWrapper();
          HandlerUtils.fillPhoto(photo, element);
          this.photos.add(photo);
        }
        else
          unhandled = true;
      }
      else
        unhandled = true;
    }
    else
      unhandled = true;

    return unhandled;
  }

  @Override
  public Object produce()
  {
    return getResult();
  }
}
