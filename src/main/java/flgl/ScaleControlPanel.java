package flgl;

import flgl.util.ExpFmt;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import unnamed.FormPanel;

public class ScaleControlPanel extends FormPanel implements ScaleControl
{
  private static final String[] strings;
  private   final JLabel     label  = this.addLabel(strings[5],    0x8601);
  private   ScaleElement     element;

  public ScaleControlPanel()
  {
    this(new double[]{ -2, 1001, 2 },
         new String[]{ strings[1], strings[3], strings[2] });
  }

  public ScaleControlPanel(double[] scales, String[] names)
  {
    ActionListener listener;

    listener = (ActionEvent ae) ->
    {
      double value;

      if(!(ae.getSource() instanceof ScaleButton))
          return;

      value = ((ScaleButton) ae.getSource()).factor;
      if(value < 0)
      {
          this.scale /= -value;
          this.element.setScale(this.getValue(), this);
      }
      else if(value < 1000)
      {
          this.scale *= value;
          this.element.setScale(this.getValue(), this);
      }
      else
      {
          this.scale = (value - 1000);
          this.element.setScale(this.getValue(), this);
      }

      this.label.setText(strings[0] +
                ExpFmt.format(this.scale, 6));
    };

    for(int ss = 0; ss < scales.length; ss++)
    {
      ScaleButton item;

      item = new ScaleButton(
                                    names[ss],
                                    scales[ss]);

      item.setMargin(ScaleControlPanel.margin);
      this.add( item,
        ((ss == scales.length - 1) ? 32777 : 256) |
        ((ss == 0)                 ? 16392 : 128));

      item.addActionListener(listener);
    }

    this.finishLayout();
  }
/***
  *
  *   adjusts the element scale to value.  Positive value is bigger
  */
  public void adjustScale(int value)
  {
    if(value > 0)
        this.scale *= 1 + (0.2);

    else if(value <  0)
        this.scale /= (1 + (0.2));

    else
        this.scale  = 1;

    this.element.setScale(this.getValue(), this);
  }
/***
  *
  *   sets the ScaleElement this ScaleControl will use to set the scale
  */
  @Override
  public void connect(ScaleElement element)
  {
    this.element =          element;
  }
/***
  *
  *   gets the current value of the controlled element scale
  */
  public double getValue()
  {
    return this.scale;
  }
/***
  *
  *   updates the scale and display label to the designated value
  */
  @Override
  public void setScale(double scale)
  {
    this.scale  = scale;
    this.label.setText(strings[4] +
          ExpFmt.format(
          this.scale,
          6));
  }
/***
  *
  *   sets the scale and element scale to the designated value
  */
  public void setValue(double scale)
  {
    this.scale = scale;
    if(this.element != null)
      this.element.setScale(this.getValue(), this);

    this.label.setText(strings[0] +
      ExpFmt.format(this.scale, 6));
  }
  private double  scale;
  private final static Insets margin;
/***
  *
  *   decodes the string table and sets up the button margin
  */
  static
  {
    String[] array  =       new String[6]; java.util.Arrays.fill(array, "");
    int      ss     =       0;
    String   string =       "";
    int      length =       "".length();
    char     key    =       '\u0007';
    int      ii     =       -1;

    outer:
    while(true)
    {
      int    salt  = 101;
      String part  = string.substring(Math.min(++ii, length), Math.min(ii + key, length));
      int    stage = -1;

      while(true)
      {
        String decoded = decode(salt, array(part));

        if(stage == 0)
        {
          array[ss++] = decoded;
          if((ii += key) < length)
          {
            key = string.charAt(ii);
          }
          else
          {
            strings = array;
            margin  = new Insets(2, 2, 2, 2);
            break outer;
          }
        }
        else
        {
          array[ss++] = decoded;
          if((ii += key) < length)
          {
            key = string.charAt(ii);
            continue outer;
          }
          string = "";
          length = "".length();
          key    = '\u0007';
          ii     = -1;
        }
        salt  = 37;
        part  = string.substring(Math.min(++ii, length), Math.min(ii + key, length));
        stage = 0;
      }
    }
  }
  static  private char[] array(String string)
  {
    char[] array;

    if((array =
      string.toCharArray()).length == 1)  array[0]  ^= 0x3D;

    return array;
  }
  static  private String decode(int    key,
                                char[] chars)
  {
    for(int ii = 0; ii < chars.length; ii++)
    {
      int mask;

      switch(ii % 7)
      {
        case 0:  mask = 0x6E; break;
        case 1:  mask = 0x41; break;
        case 2:  mask = 0x49; break;
        case 3:  mask = 0x0F; break;
        case 4:  mask = 0x66; break;
        case 5:  mask = 0x20; break;
        default: mask = 0x3D; break;
      }
      chars[ii] = (char) (chars[ii] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
