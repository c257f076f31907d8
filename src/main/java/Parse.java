/*
 * Builds a JSON index of Markdown posts: main points generator at source/_posts under the working
 * directory, readAllFile walks that tree, and each .md file is read into one string and parsed by
 * parseToBlog into a Blog with title, date, a 100-character excerpt and a URL. The Blog list and
 * the current time go into a Request, which fastjson serializes, prints and writes to
 * public/list.json two levels above the posts folder.
 */
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class Parse {
    /**
     * Collects regular files depth-first, descending into each subdirectory; filepath must name an
     * existing directory, since listFiles gives an array only for directories.
     */
    public static List<File> readAllFile(String filepath)
            throws FileNotFoundException, IOException{
        List<File> files = new ArrayList<>();
        File[] file=(new File(filepath)).listFiles();
        for(File temp:file){
            if(temp.isDirectory()){
                files.addAll(readAllFile(temp.getPath()));
            }else{
                files.add(temp);
            }
        }
        return files;
    }
    //根据文件获取文件内的数据
    private static String getStringFromFile(String path) {
        try {
            InputStream input= new FileInputStream(path);//字节输入流
            //字符输入流
            BufferedReader br=new BufferedReader(new InputStreamReader(input,"UTF-8"));
            String line="";
            String result="";
            while((line=br.readLine())!=null){
                // Lines are joined with no separator, so the text reaching parseToBlog has no
                // newlines.
                result+=line;
            }
            br.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static Blog parseToBlog(String data,File file) throws ParseException {
        Blog result = new Blog();
        // Title runs lazily up to "date:"; the date stops at the next whitespace, so "2020-01-05
        // 12:00:00" yields "2020-01-05"; the greedy .* picks the last "---" still followed by 100
        // characters, which become the excerpt.
        Pattern pattern = Pattern.compile("title:\\s(.*?)\\s?date:\\s(.*?)\\s.*---((.|\\n){100})");
        Matcher matcher = pattern.matcher(data);
        // With no match the Blog is returned with no fields set.
        if(matcher.find()){
            String title = matcher.group(1);
            String date = matcher.group(2);
            String content = matcher.group(3);
            result.setTitle(title);
            result.setContent(content);
            result.setDate(date);
            String url = "https://www.blog.example/";
            char[] fileNameTemp = file.getName().toCharArray();
            for(int i=0;i<file.getName().length();i++){
                if(fileNameTemp[i]==' '){
                    fileNameTemp[i]='_';
                }

            }
            String fileName = new String(fileNameTemp);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
            url+=sdf2.format(sdf1.parse(date));
            // Drops the last three characters, the ".md" extension.
            url+="/"+fileName.substring(0,fileName.length()-3);
            result.setUrl(url);

        }
        return result;
    }
    public static void generator(String path) throws IOException, ParseException {
        List<File> files = readAllFile(path);
        List<Blog> blogs = new ArrayList<>();
        Request r = new Request();
        for(File file :files){
            if(file.getName().endsWith(".md")){
                blogs.add(parseToBlog(getStringFromFile(file.getPath()),file));
            }
        }
        r.setArray(blogs);
        r.setTimestamp(new Date());
        String jsonString = JSONObject.toJSONString(r);
        System.out.println(jsonString);
        // From source/_posts this resolves to public/list.json in the working directory,
        // overwriting any existing file.
        writeStringToFile(path+"/../../public/list.json",jsonString);
    }
    //写入数据到文件中
    private static void writeStringToFile(String path,String write) {
        try {
            OutputStream output=new FileOutputStream(path);//字节输出流
            output.write(write.getBytes("UTF-8"));
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void main(String[] args) throws IOException, ParseException {
        String path = System.getProperty("user.dir")+"/source/_posts";
        generator(path);
        JOptionPane.showMessageDialog(null, "生成list完成", "成功", JOptionPane.WARNING_MESSAGE);
    }
}
