/*
 * Serves chart images held in the HTTP session to a browser. doGet reads a chart id and a key from
 * the request and checks the key against the session attribute chartId+"_SECU". On a match it
 * encodes the session image stored under chartId, in the format stored under chartId+"_TYPE",
 * through StreamTheImage and ChartImageWriter. Every other request gets a shared 100 by 100
 * placeholder image in the default jpeg type. At bean design time an HTML label is written instead
 * of any image.
 */
package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.util.ChartImageWriter;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SecureImagePipe extends HttpServlet
{
    

    /**
     * The default type for the placeholder image and for the design-time label; nothing shown here
     * changes it.
     */
    private String imgType = "jpeg";
    private Object imgEncoder = null;

    /**
     * Shared by all instances of the servlet; ImageCreated makes the drawing happen once per class
     * rather than once per instance.
     */
    private  static BufferedImage ErrorImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    private static boolean ImageCreated = false;
    private boolean pragmaNoCache = DefaultConstants.D_PIPED_IMAGE_NO_CACHE;

    public SecureImagePipe()
    {
        CreateErrorImage();
    }
    /**
     * Paints a white square with a red frame, a diagonal cross and two lines of denial text. The
     * flag lets both the constructor and doGet call this, with only the first call painting.
     */
    private static void CreateErrorImage()
    {
        if (!ImageCreated)
        {
            Graphics2D g2 = ErrorImage.createGraphics();
            g2.setStroke(new BasicStroke(3f));			
            g2.setColor(Color.white);				
            g2.fillRect(0,0,99,99);
            g2.setColor(Color.red);
            g2.drawRect(1,1,97,97);
            g2.drawLine(0,0,100,100);
            g2.drawLine(100,0,0,100);
            Font fnt = new Font("Ariel",Font.PLAIN,14);
            g2.setColor(Color.magenta);
            g2.setFont(fnt);
            g2.drawString("Access",10,25);
            g2.drawString("Denied!",10,50);
            g2.dispose();
            ImageCreated = true;
        }
    }
    public void doGet(HttpServletRequest req, HttpServletResponse res)
    {
        if (!isDesignMode())
        {
            String chartId = req.getParameter("ChartID");
            String key = req.getParameter("KxRx");
            // Clears any buffered headers and body, so the new header and content type start from
            // empty; it has to run before anything is written.
            res.reset();
            if (pragmaNoCache)
                res.setHeader("pragma","no-cache"); 
            String storedKey;
        
            // Stays false when a parameter is missing, the key is unknown or differs, or no image
            // is stored, so all of those cases fall through to the placeholder.
            boolean streamed =	false;
            if (chartId != null && key != null) 
            {
                // the image is only served when the request key matches the one stored in the session
                storedKey = (String)req.getSession().getAttribute(chartId+"_SECU");
                if (storedKey != null)
                    if (storedKey.equals(key)) {
                        BufferedImage img;		
                        // The cast expects a BufferedImage under the bare chart id; any other
                        // object stored there would throw ClassCastException.
                        img = (BufferedImage)req.getSession().getAttribute(chartId);
                        String t = (String)req.getSession().getAttribute(chartId+"_TYPE");
                        // A missing type, or one shorter than three characters, falls back to
                        // "jpeg". For example, "PNG" becomes "png" and yields content type
                        // image/png.
                        // The type is this request's own, as the servlet instance serves
                        // requests at the same time.
                        String type = t == null ? null : t.toString().toLowerCase();
                        if (type == null ||type.length() <3)
                            type = "jpeg";  
                        if (img != null) 
                        {
                            streamed = true;
                            StreamTheImage(img,type,res);
                        }
                    }
            }
            if (!streamed) 
            {
                CreateErrorImage();
                StreamTheImage(ErrorImage,this.imgType,res);
            }
        }
        else
        {
            // Outside a running server, an HTML placeholder naming the default image type is
            // written instead of an image.
            try
            {
                res.getWriter().write("<table cellspacing=5 border=1><tr><td bgcolor=yellow><b>Lorvotor SecureImagePipe<sup>TM</sup></b>&nbsp;&nbsp;(image/"+this.imgType.toString().toLowerCase()+") </td></tr></table>");
            }
            catch( IOException e){}	
        }
    
    }

    /**
     * The content type is set before the output stream is taken, so the header is in place before
     * any bytes go out. An IOException, such as a dropped client connection, is printed, and the
     * response is left as far as it got.
     */
    private void StreamTheImage(BufferedImage img, String type, HttpServletResponse res )
    {	
        res.setContentType("image/" + type);
    
        try
        {
            OutputStream os = res.getOutputStream();
            encode(img , type,os);
            os.flush();
    
        }
        catch (IOException e)
        {
    
            e.printStackTrace();
        }
    }

    /**
     * Writes img to os in the given format through ChartImageWriter, after recording whatever
     * getImageEncoder returns for this stream.
     */
    private void encode(BufferedImage img, String type, OutputStream os) 	
    {
        this.imgEncoder = getImageEncoder(os);
        ChartImageWriter.encode(img,type,os);
    }
    public Object getImageEncoder(OutputStream os)
    {
        return null;
    }
    public boolean getPragmaNoCache() 
    { 
        return pragmaNoCache;
    }   
                   
    /**
     * Takes effect only for later requests served by this servlet instance.
     */
    public void setPragmaNoCache(boolean set) 					
    {  
        pragmaNoCache = set;
    } 
    /**
     * Beans.isDesignTime reports a flag that is global to the JVM and set by builder tools, not
     * anything that belongs to this request.
     */
    private boolean isDesignMode()
    {
        return Beans.isDesignTime();
    }
	
}
