package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.EnumSet;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import solsavo.tool.SolsaVoDialog;

public final class RegexTesterDialog extends SolsaVoDialog
   {
   private final JTextArea patternArea, inputArea, resultArea;


   public RegexTesterDialog(final Window owner)
      {
      super(owner, EnumSet.of(Flags.DOUBLE_PACK));
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      final String prefix = AppInfo.getAppName();
      setTitle(prefix == null ? strings[12] : prefix + strings[14]);
      this.patternArea = new LabeledTextArea(4, 40, strings[16]);
      this.inputArea = new LabeledTextArea(4, 40, strings[4]);
      this.resultArea = new LabeledTextArea(4, 40, strings[3]);
      this.resultArea.setEditable(false);
      final String[] buttonTips = { strings[5], strings[22], strings[24] };
      final JTextArea[] areas = { this.patternArea, this.inputArea, this.resultArea };
      final Container contentPane = getContentPane();
      final GridBagLayout layout = new GridBagLayout();
      contentPane.setLayout(layout);
      final GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new Insets(5, 5, 5, 5);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1;
      final JLabel label = new JLabel(strings[8]);
      layout.setConstraints(label, constraints);
      contentPane.add(label);
      for (int i = 0; i < buttonTips.length; ++i)
         {
         constraints.weighty = 0.0001;
         constraints.insets.bottom = 0;
         final JLabel buttonLabel = new JLabel(buttonTips[i]);
         layout.setConstraints(buttonLabel, constraints);
         contentPane.add(buttonLabel);
         constraints.insets.bottom = 5;
         constraints.insets.top = 0;
         constraints.weighty = 1.0;
         final JScrollPane scrollPane = new JScrollPane(areas[i]);
         layout.setConstraints(scrollPane, constraints);
         contentPane.add(scrollPane);
         constraints.insets.top = 5;
         }
      final String[] buttonTexts = { strings[7], strings[9], strings[18] };
      constraints.weighty = 0.0001;
      constraints.weightx = constraints.weighty;
      constraints.gridwidth = 1;
      constraints.fill = GridBagConstraints.NONE;
      JButton defaultButton = null;
      for (int i = 0; i < buttonTexts.length; ++i)
         {
         if (i == buttonTexts.length - 1)
            constraints.gridwidth = GridBagConstraints.REMAINDER;
         final JButton button = new JButton(buttonTexts[i]);
         if (i == 0)
            defaultButton = button;
         layout.setConstraints(button, constraints);
         contentPane.add(button);
         button.addActionListener(event ->
            {
            final String command = event.getActionCommand();
            if (command.equals(strings[13]))
               {
               this.resultArea.setText(computeResult(true));
               this.resultArea.setCaretPosition(0);
               }
            else if (command.equals(strings[0]))
               {
               this.resultArea.setText(computeResult(false));
               this.resultArea.setCaretPosition(0);
               }
            else if (command.equals(strings[11]))
               dispose();
            });
         }
      getRootPane().setDefaultButton(defaultButton);
      pack();
      setLocationRelativeTo(owner);
      }


   private static String formatMatches(final MatchResult matchResult)
      {
      final StringBuilder builder = new StringBuilder();
      final int count = matchResult.groupCount();
      if (count == 0)
         builder.append(strings[2]);
      int groupIndex = 1;
      for (; groupIndex <= count; ++groupIndex)
         {
         if (groupIndex > 1)
            builder.append('\n');
         builder.append(strings[17]).append(groupIndex).append(strings[1]).append(matchResult.group(groupIndex)).append('"');
         }
      return builder.toString();
      }


   private String computeResult(final boolean singleMatch)
      {
      final StringBuilder builder = new StringBuilder();
      final Pattern pattern;
      try
         {
         pattern = Pattern.compile(this.patternArea.getText());
         }
      catch (final PatternSyntaxException e)
         {
         final String stackTrace = ExceptionFormatter.format(e);
         return strings[19] + stackTrace;
         }
      final String input = this.inputArea.getText();
      if (input.isEmpty())
         builder.append(strings[10]);
      else if (singleMatch)
         {
         try
            {
            final Matcher matcher = pattern.matcher(input);
            builder.append(matcher.matches() ? formatMatches(matcher.toMatchResult()) : strings[21]);
            }
         catch (final StackOverflowError e)
            {
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n')
               builder.append('\n');
            builder.append(strings[6]);
            }
         }
      else
         {
         try
            {
            final Matcher matcher = pattern.matcher(input);
            int count = 0;
            for (; matcher.find(); ++count)
               {
               if (count > 0)
                  builder.append('\n');
               builder.append(strings[20]).append(count + 1).append('\n').append(formatMatches(matcher.toMatchResult()));
               }
            if (count == 0)
               {
               if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n')
                  builder.append('\n');
               builder.append(strings[23]);
               }
            }
         catch (final StackOverflowError e)
            {
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n')
               builder.append('\n');
            builder.append(strings[15]);
            }
         }
      return builder.toString();
      }


   private static final String[] strings;


   // Decodes the string table.
   static
      {
      final String[] decoded = new String[25]; java.util.Arrays.fill(decoded, "");
      int index = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '\b';
      int pos = -1;
      outer:
      while (true)
         {
         int key = 54;
         pos++;
         String chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
         int stage = -1;
         while (true)
            {
            final String value = dec(key, tom(chunk));
            switch (stage)
               {
               case 0:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < length)
                     {
                     chunkLength = encoded.charAt(pos);
                     break;
                     }
                  strings = decoded;
                  break outer;
               default:
                  decoded[index++] = value;
                  if ((pos += chunkLength) < length)
                     {
                     chunkLength = encoded.charAt(pos);
                     continue outer;
                     }
                  encoded = "";
                  length = "".length();
                  chunkLength = '\u0007';
                  pos = -1;
                  break;
               }
            key = 32;
            pos++;
            chunk = encoded.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            stage = 0;
            }
         }
      }


   private static char[] tom(final String value)
      {
      final char[] data = value.toCharArray();
      if (data.length == 1)
         data[0] = (char)(data[0] ^ 12);
      return data;
      }


   private static String dec(final int key, final char[] data)
      {
      final int len = data.length;
      for (int i = 0; i < len; ++i)
         {
         final char c = data[i];
         final int mask;
         switch (i % 7)
            {
            case 0:
               mask = 123;
               break;
            case 1:
               mask = 35;
               break;
            case 2:
               mask = 22;
               break;
            case 3:
               mask = 114;
               break;
            case 4:
               mask = 17;
               break;
            case 5:
               mask = 124;
               break;
            default:
               mask = 12;
               break;
            }
         data[i] = (char)(c ^ (key ^ mask));
         }
      return new String(data).intern();
      }


   }
